package com.jetbrains.rd.platform.codeWithMe.network.turn

import com.jetbrains.rd.platform.codeWithMe.settings.turn.TurnSettings
import com.jetbrains.rd.util.lifetime.isAlive
import kotlinx.coroutines.delay

// Waits for the configured delay, then terminates the socket lifetime if it is still alive.
internal suspend fun TurnClient.terminateSocketLifetime() {
  delay(TurnSettings.socketTerminationDelay().value)
  if (socketLifetime.isAlive) {
    socketLifetime.terminate()
  }
}
