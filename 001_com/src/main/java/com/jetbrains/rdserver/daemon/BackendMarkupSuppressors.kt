package com.jetbrains.rdserver.daemon

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.CopyOnWriteArrayList

/** What holds back the sending of markup (highlighting) to a client (a per-client service). */
class BackendMarkupSuppressors(val session: ClientAppSession) {
  /** Holds back all markup, for example while another client's operation changes documents. */
  val globalSuppressor: MarkupSuppressor = MarkupSuppressor()

  companion object {
    fun getInstance(session: ClientAppSession): BackendMarkupSuppressors =
      session.getService(BackendMarkupSuppressors::class.java) ?: error("No markup suppressors for $session")
  }
}

/** Markup is held back while some reason for it lives. */
class MarkupSuppressor {
  private val reasons = CopyOnWriteArrayList<String>()

  /** Holds markup back for the reason while the lifetime lives. */
  fun suppress(lifetime: Lifetime, reason: String) {
    if (lifetime.onTerminationIfAlive { reasons.remove(reason) }) reasons.add(reason)
  }
}
