package com.intellij.cwm.plugin.statistics

import com.intellij.openapi.components.Service
import java.util.concurrent.atomic.AtomicInteger

/** Statistics of a project's session: how many guests are connected now. */
@Service(Service.Level.PROJECT)
class CwmSessionStatisticsManager {
  private val guests = AtomicInteger()

  val currentGuestsCount: Int get() = guests.get()

  fun guestConnected() {
    guests.incrementAndGet()
  }

  /** A guest left; the count never goes below zero. */
  fun guestDisconnected() {
    guests.updateAndGet { maxOf(0, it - 1) }
  }
}
