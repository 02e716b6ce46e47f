package com.jetbrains.rd.platform.codeWithMe.settings.registry.heartbeat

import com.jetbrains.rd.platform.codeWithMe.settings.registry.DurationKey

object HeartbeatOptions {
  /** How long a transport may receive nothing before the heartbeat ends it. */
  fun timeoutOption(): DurationKey = DurationKey("cwm.heartbeat.timeout.seconds")
}
