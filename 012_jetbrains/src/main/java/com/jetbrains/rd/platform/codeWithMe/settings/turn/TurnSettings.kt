package com.jetbrains.rd.platform.codeWithMe.settings.turn

import com.jetbrains.rd.platform.codeWithMe.settings.registry.DurationKey

object TurnSettings {
  /** How long a closed TURN client waits before it ends its socket's lifetime. */
  fun socketTerminationDelay(): DurationKey = DurationKey("cwm.turn.socket.termination.delay.seconds")

  /** The pause between two keep-alive rounds of a TURN client. */
  fun refreshDelay(): DurationKey = DurationKey("cwm.turn.refresh.delay.seconds")
}
