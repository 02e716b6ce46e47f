package com.jetbrains.rd.platform.codeWithMe.connection

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.codeWithMe.connection.ConnectionInfo2
import com.jetbrains.codeWithMe.connection.Endpoint
import com.jetbrains.rd.platform.codeWithMe.transport.ConnectionEvent
import com.jetbrains.rd.platform.codeWithMe.transport.ConnectionException
import com.jetbrains.rd.platform.codeWithMe.transport.ConnectionFailure
import com.jetbrains.rd.platform.codeWithMe.transport.ConnectionProperty
import com.jetbrains.rd.platform.codeWithMe.transport.ConnectionRequests
import com.jetbrains.rd.platform.codeWithMe.transport.ConnectionStatus
import com.jetbrains.rd.platform.codeWithMe.transport.Disconnected
import com.jetbrains.rd.platform.codeWithMe.transport.FrameChannel
import com.jetbrains.rd.platform.codeWithMe.transport.creators.pages.Page
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/** The session has no transport that waits for it. */
internal class IdleState private constructor() {
  companion object {
    val marker: IdleState = IdleState()
  }
}

/** The transport that the session was last connected over. */
internal class PendingState(val page: Page)

/**
 * One client's session over a frame channel. When its transport reports a connection, the session takes the
 * client's connection info, accepts or refuses it, connects the transport's endpoints and tells its owner through
 * [events].
 */
class ClientSession(val name: String, val frameChannel: FrameChannel, private var guestAllowed: Boolean) {
  internal val logger: Logger = Logger.getInstance(ClientSession::class.java)

  /** The client's connection state, as the transport reports it. */
  val connected: ConnectionProperty = ConnectionProperty()

  private val connectionInfos = Channel<ConnectionInfo2>(Channel.UNLIMITED)
  private val events = Channel<ConnectionRequests>(Channel.UNLIMITED)

  internal val eventSink: SendChannel<ConnectionRequests> get() = events

  internal val stateRef = AtomicReference<Any?>(null)

  private var retryDelay: Duration = Duration.ZERO

  var connectionInfo: ConnectionInfo2? = null
    private set

  /** The endpoints the session is connected with. */
  var endpoints: List<Endpoint> = emptyList()
    private set

  /** What became of each connection request. */
  fun events(): ReceiveChannel<ConnectionRequests> = events

  /** Hands over the connection info that the client sent. */
  fun offerConnectionInfo(info: ConnectionInfo2) {
    connectionInfos.trySend(info)
  }

  /** Connects the session over [page] in [scope]. */
  fun connect(scope: CoroutineScope, page: Page): Job = scope.launch { connectSession(page) }

  fun isGuestAllowed(): Boolean = guestAllowed

  fun updateGuestAccess(allowed: Boolean) {
    guestAllowed = allowed
  }

  /** The first connection state other than [Disconnected]. */
  internal suspend fun awaitConnectionEvent(): ConnectionEvent = suspendCancellableCoroutine { continuation ->
    val lifetime = LifetimeDefinition()
    continuation.invokeOnCancellation { lifetime.terminate() }
    connected.advise(lifetime) { event ->
      if (event != Disconnected && lifetime.terminate()) continuation.resume(event)
    }
  }

  /** Whether the session goes on after [event]: only a connected transport lets it. */
  internal fun handleEvent(event: ConnectionEvent): Boolean = ConnectionEvent.isConnected(event)

  /** The client's connection info, once it is there; throws [ConnectionException] for a request that is refused. */
  internal suspend fun awaitConnectionInfo(guestAllowed: Boolean): ConnectionInfo2 {
    val info = connectionInfos.receive()
    when {
      !guestAllowed -> throw ConnectionException(ConnectionStatus.GUESTS_NOT_ACCEPTED, "$name does not accept guests")
      !info.enabled -> throw ConnectionException(ConnectionStatus.DENIED, "${info.name} is not enabled")
      info.key.isEmpty() -> throw ConnectionException(ConnectionStatus.PASSWORD_REQUIRED, "${info.name} sent no key")
    }
    return info
  }

  internal fun updateConnectionInfo(info: ConnectionInfo2) {
    connectionInfo = info
  }

  internal fun connectWith(guestAllowed: Boolean, entries: List<Endpoint>, info: ConnectionInfo2?) {
    logger.info("$name: ${info?.name} connected with ${entries.size} endpoints, guests ${if (guestAllowed) "allowed" else "not allowed"}")
    endpoints = entries
  }

  /** Waits out the delay that a failure before has set. */
  internal suspend fun waitForRetry() {
    val wait = retryDelay
    retryDelay = Duration.ZERO
    if (wait.isPositive()) delay(wait)
  }

  internal fun handleFailure(error: Throwable) {
    connected.update(ConnectionFailure(error))
    retryDelay = RETRY_DELAY
  }

  internal fun resetState() {
    stateRef.set(IdleState.marker)
    connected.update(Disconnected)
  }

  companion object {
    private val RETRY_DELAY = 1.seconds
  }
}
