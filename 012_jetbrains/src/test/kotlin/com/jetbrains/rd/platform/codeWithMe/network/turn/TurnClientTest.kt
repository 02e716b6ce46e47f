package com.jetbrains.rd.platform.codeWithMe.network.turn

import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.isAlive
import host.HostApplication
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.ice4j.Transport
import org.ice4j.TransportAddress
import org.ice4j.message.Message
import org.ice4j.message.MessageFactory
import org.ice4j.message.Request
import org.ice4j.message.Response
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress

/** The TURN client against a server stand-in on a loopback UDP socket that the test opens and answers from. */
class TurnClientTest {
  private val loopback = InetAddress.getLoopbackAddress()
  private val server = DatagramSocket(InetSocketAddress(loopback, 0)).apply { soTimeout = 5000 }
  private val clientSocket = DatagramSocket(InetSocketAddress(loopback, 0))
  private val lifetime = LifetimeDefinition()
  private val failures = java.util.concurrent.CopyOnWriteArrayList<Throwable>()
  private val scope = CoroutineScope(Dispatchers.Default + CoroutineExceptionHandler { _, t -> failures.add(t) })
  private lateinit var client: TurnClient
  private val peer = TransportAddress(InetSocketAddress(loopback, 40000), Transport.UDP)

  @BeforeEach
  fun start() {
    HostApplication.start()
    client = TurnClient(lifetime, TurnSocket(clientSocket, server.localSocketAddress as InetSocketAddress))
  }

  @AfterEach
  fun close() {
    lifetime.terminate()
    server.close()
  }

  /** Answers the next request with the response [answer] makes for it. */
  private fun answerNext(answer: (Request) -> Response) = Thread {
    val packet = DatagramPacket(ByteArray(1500), 1500)
    server.receive(packet)
    val request = Message.decode(packet.data, 0, packet.length) as Request
    val response = answer(request).apply { setTransactionID(request.transactionID) }
    val bytes = response.encode(null)
    server.send(DatagramPacket(bytes, bytes.size, packet.socketAddress))
  }.apply { start() }

  @Test
  fun `a bound channel is kept and needs no refresh, a refused binding throws and keeps nothing`() {
    answerNext { MessageFactory.createChannelBindResponse() }.also { client.channelBind(0x4000, peer) }.join()
    val channel = client.socket.peersByChannel.getValue(0x4000)
    assertEquals(InetSocketAddress(loopback, 40000), channel.peerAddress)
    assertFalse(channel.isRefreshRequired())

    val refused = answerNext { MessageFactory.createChannelBindErrorResponse(403.toChar(), "Forbidden") }
    val error = assertThrows<TurnError> { client.channelBind(0x4001, peer) }
    refused.join()
    assertTrue(error.message!!.contains("403"))
    assertNull(client.socket.peersByChannel[0x4001])
  }

  @Test
  fun `the allocation takes the relayed address and lifetime from the answer, and a refresh renews it`() {
    val relayed = TransportAddress(InetSocketAddress(loopback, 50000), Transport.UDP)
    answerNext { MessageFactory.createAllocationResponse(it, peer, relayed, 0) }.also { client.allocate() }.join()
    val allocation = client.activeAllocationOrNull!!
    assertEquals(relayed, allocation.relayedAddress)
    assertTrue(allocation.isRefreshRequired(), "a zero lifetime needs refreshing at once")

    answerNext { MessageFactory.createRefreshResponse(600) }.also { client.refreshAllocation() }.join()
    assertEquals(600, allocation.lifetimeSeconds)
    assertFalse(allocation.isRefreshRequired())
  }

  @Test
  fun `closing ends the allocation at once and the socket lifetime after the termination delay`() {
    val relayed = TransportAddress(InetSocketAddress(loopback, 50000), Transport.UDP)
    answerNext { MessageFactory.createAllocationResponse(it, peer, relayed, 600) }.also { client.allocate() }.join()
    val allocation = client.activeAllocationOrNull!!
    val closing = client.close(scope)
    assertFalse(allocation.lifetime.isAlive)
    assertTrue(client.socketLifetime.isAlive, "the socket outlives the allocation for the delay")
    runBlocking { closing.join() }
    assertFalse(client.socketLifetime.isAlive)
    assertTrue(clientSocket.isClosed)
  }

  @Test
  fun `the keep-alive ends where its log strings are unpacked`() {
    val keepAlive = client.startKeepAlive(scope, lifetime)
    runBlocking { keepAlive.join() }
    assertInstanceOf(ExceptionInInitializerError::class.java, failures.single())
    assertFalse(client.isKeepAliveThreadRunning.get())
  }

}
