package com.jetbrains.thinclient.connection

import com.jetbrains.thinclient.connection.settings.ClientSettings
import com.jetbrains.thinclient.guest2.SessionGate
import com.jetbrains.rd.platform.codeWithMe.W.C.F
import kotlinx.coroutines.delay
import java.net.URI

/** How often the client tries to reach the host; failures of a recoverable connection are not counted. */
class ConnectionHandle(private val attempts: Int, private val recoverable: Boolean) {
  fun getAttempts(): Int = attempts

  fun isRecoverable(): Boolean = recoverable
}

/** The tries the settings allow; with no limit set, the connection is recoverable and tried until it succeeds. */
fun ClientProvider.getConnectionHandle(): ConnectionHandle {
  val attempts = ClientSettings.config.current().reconnectAttempts
  return ConnectionHandle(attempts, recoverable = attempts <= 0)
}

fun ClientProvider.getAddress(): String = url

fun ClientProvider.getHostName(): String = URI(url).host ?: url

/** Waits until the gate lets the client pass for [purpose]: connecting waits until no session is open. */
suspend fun SessionGate.acquire(purpose: F) {
  when (purpose) {
    F.W -> while (isOpen) delay(GATE_POLL_MILLIS)
  }
}

private const val GATE_POLL_MILLIS = 100L
