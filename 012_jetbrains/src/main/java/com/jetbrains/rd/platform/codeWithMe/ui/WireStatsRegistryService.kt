package com.jetbrains.rd.platform.codeWithMe.ui

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.CopyOnWriteArrayList

/** The wires whose speed the connection widget shows. */
@Service(Service.Level.APP)
class WireStatsRegistryService {
  private val wires = CopyOnWriteArrayList<WireStats>()

  /** The wires registered now, in the order they came. */
  val registeredWires: List<WireStats>
    get() = wires.toList()

  /** Keeps [wire] registered while [lifetime] lives. */
  fun register(lifetime: Lifetime, wire: WireStats) {
    if (lifetime.onTerminationIfAlive { wires.remove(wire) }) wires.add(wire)
  }

  companion object {
    fun getInstance(): WireStatsRegistryService = service()
  }
}
