package com.jetbrains.thinclient.lux

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.ConcurrentHashMap
import javax.swing.JComponent

/** The host's UI shown on the client: each shown component under the id the host gave it. */
@Service(Service.Level.APP)
class LuxClientService {
  class LuxComponent(val panel: JComponent)

  private val components = ConcurrentHashMap<Int, LuxComponent>()

  /** Keeps the panel under the id while the lifetime lives. */
  fun register(id: Int, panel: JComponent, lifetime: Lifetime) {
    val component = LuxComponent(panel)
    if (lifetime.onTerminationIfAlive { components.remove(id, component) }) components[id] = component
  }

  fun getComponentById(id: Int): LuxComponent? = components[id]

  companion object {
    val instance: LuxClientService
      get() = service<LuxClientService>()
  }
}
