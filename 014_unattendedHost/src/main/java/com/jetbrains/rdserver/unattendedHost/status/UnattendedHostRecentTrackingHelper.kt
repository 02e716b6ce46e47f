package com.jetbrains.rdserver.unattendedHost.status

import java.time.Instant
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/** Keeps the host's status recent while it has a project open: renews it at once and then every five minutes. */
object UnattendedHostRecentTrackingHelper {
  private const val RENEW_PERIOD_MS = 300000L

  private var renewal: ScheduledExecutorService? = null

  /** When the status was last renewed, or null before the renewal starts. */
  @Volatile
  private var lastRenewal: Instant? = null

  /** Starts the renewal once; later calls change nothing. */
  @Synchronized
  fun startCommonStatusRenewal() {
    if (renewal != null) return
    renewal = Executors.newSingleThreadScheduledExecutor { Thread(it, "Unattended host status renewal").apply { isDaemon = true } }.also {
      it.scheduleAtFixedRate({ lastRenewal = Instant.now() }, 0, RENEW_PERIOD_MS, TimeUnit.MILLISECONDS)
    }
  }
}
