package com.jetbrains.rd.platform.codeWithMe.network.turn

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.settings.turn.TurnSettings
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.ice4j.TransportAddress
import org.ice4j.attribute.Attribute
import org.ice4j.attribute.ErrorCodeAttribute
import org.ice4j.attribute.LifetimeAttribute
import org.ice4j.attribute.XorRelayedAddressAttribute
import org.ice4j.message.Message
import org.ice4j.message.MessageFactory
import org.ice4j.message.Request
import org.ice4j.message.Response
import org.ice4j.stack.TransactionID
import java.net.DatagramPacket
import java.net.SocketTimeoutException
import java.util.concurrent.atomic.AtomicBoolean

/** A failed TURN request: the server's error code and reason, or why no answer came. */
class TurnError(message: String) : Exception(message)

/**
 * A client of one TURN server over [socket]: it allocates a relayed address, binds channels to peers and,
 * while its keep-alive runs, refreshes both before they expire. Requests carry no credentials.
 */
class TurnClient(lifetime: Lifetime, val socket: TurnSocket) {
  companion object {
    val logger: Logger = Logger.getInstance(TurnClient::class.java)
  }

  /** Lives while the socket may be used; ending it closes the socket. */
  val socketLifetime: LifetimeDefinition = lifetime.createNested().also { it.onTermination { socket.close() } }

  val isKeepAliveThreadRunning = AtomicBoolean(false)

  @Volatile
  var activeAllocationOrNull: TurnAllocation? = null
    private set

  /** Asks the server for a relayed address. */
  fun allocate(): TurnAllocation {
    val request = MessageFactory.createAllocateRequest()
    val transactionId = TransactionID.createNewTransactionID().bytes
    val response = send(request, transactionId, DebugLogOne)
    val relayed = response.getAttribute(Attribute.XOR_RELAYED_ADDRESS) as? XorRelayedAddressAttribute
                  ?: throw TurnError("allocation without a relayed address")
    val seconds = (response.getAttribute(Attribute.LIFETIME) as? LifetimeAttribute)?.lifetime ?: 0
    return TurnAllocation(relayed.getAddress(transactionId), socketLifetime.createNested(), seconds).also {
      activeAllocationOrNull = it
    }
  }

  /** Extends the active allocation by the lifetime the server grants. */
  fun refreshAllocation() {
    val allocation = activeAllocationOrNull ?: throw TurnError("no allocation to refresh")
    val response = send(MessageFactory.createRefreshRequest(allocation.lifetimeSeconds), TransactionID.createNewTransactionID().bytes, DebugLogOne)
    val seconds = (response.getAttribute(Attribute.LIFETIME) as? LifetimeAttribute)?.lifetime ?: allocation.lifetimeSeconds
    allocation.refreshed(seconds)
  }

  /** Binds (or binds again) [channelNumber] to [peer]; the binding is then kept in the socket's channels. */
  fun channelBind(channelNumber: Int, peer: TransportAddress) {
    val transactionId = TransactionID.createNewTransactionID().bytes
    send(MessageFactory.createChannelBindRequest(channelNumber.toChar(), peer, transactionId), transactionId, DebugLogTwo)
    socket.peersByChannel.getOrPut(channelNumber) { PeerChannel(channelNumber, peer) }.bound()
  }

  /** Runs the keep-alive in [scope] until [lifetime] ends, pausing between rounds as the settings say. */
  fun startKeepAlive(scope: CoroutineScope, lifetime: Lifetime): Job =
    scope.launch { runKeepAlive(lifetime, TurnSettings.refreshDelay().value) }

  /** Ends the allocation at once; the socket's lifetime ends after the termination delay. */
  fun close(scope: CoroutineScope): Job {
    activeAllocationOrNull?.lifetime?.terminate()
    activeAllocationOrNull = null
    return scope.launch { terminateSocketLifetime() }
  }

  private fun send(request: Request, transactionId: ByteArray, onError: () -> Unit): Response {
    request.setTransactionID(transactionId)
    val response = socket.exchange(request.encode(null), transactionId)
    if (response is Response && response.isSuccessResponse) return response
    onError()
    val error = response.getAttribute(Attribute.ERROR_CODE) as? ErrorCodeAttribute
    throw TurnError("TURN request failed: ${error?.errorCode?.code} ${error?.reasonPhrase}")
  }
}

/** An allocation on the server; [lifetime] ends when it is given up. */
class TurnAllocation(val relayedAddress: TransportAddress, val lifetime: LifetimeDefinition, lifetimeSeconds: Int) {
  @Volatile
  var lifetimeSeconds: Int = lifetimeSeconds
    private set

  @Volatile
  private var refreshedAt = System.nanoTime()

  /** True once half of the granted lifetime has passed since the allocation was made or refreshed. */
  fun isRefreshRequired(): Boolean = System.nanoTime() - refreshedAt >= lifetimeSeconds * 500_000_000L

  internal fun refreshed(seconds: Int) {
    lifetimeSeconds = seconds
    refreshedAt = System.nanoTime()
  }
}

/** A channel bound to a peer. The server keeps a binding for ten minutes; it is bound again after five. */
class PeerChannel(val channelNumber: Int, peer: TransportAddress) {
  val peerAddress: java.net.InetSocketAddress = java.net.InetSocketAddress(peer.address, peer.port)

  @Volatile
  private var boundAt = 0L

  fun isRefreshRequired(): Boolean = boundAt == 0L || System.nanoTime() - boundAt >= REBIND_NANOS

  internal fun bound() {
    boundAt = System.nanoTime()
  }

  private companion object {
    const val REBIND_NANOS = 300_000_000_000L
  }
}

/** The UDP socket to a TURN server, with the channels bound through it. */
class TurnSocket(private val socket: java.net.DatagramSocket, val server: java.net.InetSocketAddress) {
  val peersByChannel: MutableMap<Int, PeerChannel> = java.util.concurrent.ConcurrentHashMap()

  init {
    // an unanswered request fails instead of waiting for ever
    if (socket.soTimeout == 0) socket.soTimeout = ANSWER_TIMEOUT_MILLIS
  }

  /** Sends a request and returns the server's answer to it; other datagrams are skipped. */
  @Synchronized
  fun exchange(request: ByteArray, transactionId: ByteArray): Message {
    socket.send(DatagramPacket(request, request.size, server))
    val buffer = ByteArray(RECEIVE_SIZE)
    while (true) {
      val packet = DatagramPacket(buffer, buffer.size)
      try {
        socket.receive(packet)
      }
      catch (e: SocketTimeoutException) {
        throw TurnError("no answer from ${server}: ${e.message}")
      }
      val message = runCatching { Message.decode(packet.data, 0, packet.length) }.getOrNull() ?: continue
      if (message.transactionID.contentEquals(transactionId)) return message
    }
  }

  fun close() = socket.close()

  private companion object {
    const val RECEIVE_SIZE = 1500
    const val ANSWER_TIMEOUT_MILLIS = 5000
  }
}
