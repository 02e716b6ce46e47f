package com.jetbrains.rdserver.lux.services

import com.intellij.openapi.Disposable
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.jetbrains.rdserver.lux.adapter.LuxGraphicsAdapter

/** The lux link to one remote client: a service of the client's session that ends with it. */
class LuxHostConnection(val session: ClientAppSession) : Disposable {
  val lifetime: LifetimeDefinition = LifetimeDefinition()

  /** Paints the adapter's window for this client while the lifetime lives. */
  fun bindAdapter(lifetime: Lifetime, adapter: LuxComponentAdapter, model: LxPanel): LuxGraphicsAdapter =
    LuxGraphicsAdapter(this, adapter.window).also { graphics -> lifetime.onTermination { graphics.dispose() } }

  override fun dispose() {
    lifetime.terminate()
  }

  companion object {
    fun getInstance(session: ClientAppSession): LuxHostConnection = session.service()
  }
}
