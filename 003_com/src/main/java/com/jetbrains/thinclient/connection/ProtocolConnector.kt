package com.jetbrains.thinclient.connection

import com.intellij.remoteDev.util.LocalUserSettings
import com.jetbrains.rd.platform.codeWithMe.session.errors.RecoverableSessionException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import kotlin.concurrent.thread

/** Opens one connection to the host and holds it until the host closes it. */
object ProtocolConnector {
  const val PROTOCOL_VERSION: Int = 1
  private const val DIRECT: String = "direct"
  private const val CONNECT_TIMEOUT_MS: Int = 10_000
  private const val RECONNECT_DELAY_MS: Long = 1_000

  /**
   * Connects to the host that the flow names, calls [onConnected], then waits while the connection lasts.
   * Throws [RecoverableSessionException] when the host cannot be reached or closes the connection.
   */
  suspend fun connect(
    connectionInfoFlow: StateFlow<GuestConnectionInfo>,
    isReconnect: Boolean,
    onConnected: (GuestConnectionInfo, ProtocolConnectionData) -> Unit,
  ) {
    if (isReconnect) delay(RECONNECT_DELAY_MS)
    val info = connectionInfoFlow.value
    val started = System.currentTimeMillis()
    val socket = withContext(Dispatchers.IO) {
      val socket = Socket()
      try {
        runInterruptible { socket.connect(InetSocketAddress(info.uri.host, info.uri.port), CONNECT_TIMEOUT_MS) }
      }
      catch (e: IOException) {
        socket.close()
        throw RecoverableSessionException("cannot reach ${info.uri}: ${e.message}", e)
      }
      socket
    }
    socket.use {
      val tracker = ProtocolConnectionData.PingTracker()
      tracker.pingDirect.value = System.currentTimeMillis() - started
      val sessionInfo = ProtocolConnectionData.SessionInfo(LocalUserSettings.getUserName(), DIRECT, PROTOCOL_VERSION)
      onConnected(info, ProtocolConnectionData(sessionInfo, tracker))
      awaitClosed(socket)
    }
    throw RecoverableSessionException("the host ${info.uri} closed the connection")
  }

  /** Reads the connection until the host closes it; cancelling closes it here. */
  private suspend fun awaitClosed(socket: Socket) = suspendCancellableCoroutine { continuation ->
    continuation.invokeOnCancellation { socket.close() }
    thread(name = "connection to ${socket.remoteSocketAddress}", isDaemon = true) {
      try {
        val input = socket.getInputStream()
        while (input.read() >= 0) {
          // the host's data is not read on this side
        }
      }
      catch (_: IOException) {
      }
      if (continuation.isActive) continuation.resumeWith(Result.success(Unit))
    }
  }
}
