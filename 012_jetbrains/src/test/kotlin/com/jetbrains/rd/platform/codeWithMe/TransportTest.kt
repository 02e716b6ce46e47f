package com.jetbrains.rd.platform.codeWithMe

import com.intellij.openapi.components.service
import com.jetbrains.rd.platform.codeWithMe.common.PageLoadService
import com.jetbrains.rd.platform.codeWithMe.transport.FrameChannel
import com.jetbrains.rd.platform.codeWithMe.transport.channel.MonitoredByteChannel
import com.jetbrains.rd.platform.codeWithMe.transport.channel.frame.FrameReader
import com.jetbrains.rd.platform.codeWithMe.transport.creators.pages.TransportCreatorRegistry
import com.jetbrains.rd.platform.codeWithMe.transport.ConnectionProperty
import com.jetbrains.rd.platform.codeWithMe.transport.socket.HeartbeatTransport
import com.jetbrains.rd.platform.codeWithMe.transport.socket.SocketTransports
import com.jetbrains.rd.platform.codeWithMe.transport.socket.Transport2
import com.jetbrains.rd.platform.codeWithMe.transport2.ChannelTransport
import com.jetbrains.rd.platform.codeWithMe.util.launchAndJoinOnTerminationWithSoftCancellation
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import host.HostApplication
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.isActive
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.function.Executable
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.channels.ByteChannel
import java.nio.channels.ServerSocketChannel
import java.nio.channels.SocketChannel
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

class TransportTest {
  private val lifetime = LifetimeDefinition()
  private lateinit var server: ServerSocketChannel
  private lateinit var client: SocketChannel
  private lateinit var accepted: SocketChannel

  @BeforeEach
  fun openLoopback() {
    HostApplication.start()
    server = ServerSocketChannel.open().bind(InetSocketAddress(InetAddress.getLoopbackAddress(), 0))
    client = SocketChannel.open(server.localAddress)
    accepted = server.accept()
  }

  @AfterEach
  fun close() {
    lifetime.terminate()
    client.close()
    accepted.close()
    server.close()
  }

  private fun assertEndsAtHiddenStrings(job: Executable) {
    val error = assertThrows<ExceptionInInitializerError> { job.execute() }
    assertInstanceOf(StringIndexOutOfBoundsException::class.java, error.cause)
  }

  @Test
  fun `the socket transport ends where the socket connection unpacks its strings`() {
    assertEndsAtHiddenStrings { SocketTransports.open(lifetime, "loopback", client) }
  }

  @Test
  fun `frame channel, heartbeat, channel transport and creator registry end where their strings are unpacked`() {
    val underlying = object : Transport2 {
      override val name = "loopback"
      override val byteChannel: ByteChannel = client
      override val connected = ConnectionProperty()
    }
    assertEndsAtHiddenStrings { HeartbeatTransport(lifetime, "heartbeat", underlying) }
    assertEndsAtHiddenStrings { FrameChannel(lifetime, "frames", false) }
    assertEndsAtHiddenStrings { ChannelTransport(lifetime, "frames", client) }
    assertEndsAtHiddenStrings { TransportCreatorRegistry(lifetime) }
  }

  @Test
  fun `the page load service comes from the plug-in's registration with a live scope`() {
    assertTrue(service<PageLoadService>().scope().isActive)
  }

  @Test
  fun `bytes sent arrive whole and in order through the monitored channel, which counts them`() {
    val monitored = MonitoredByteChannel("loopback", accepted)
    val sent = ByteArray(200_000) { (it * 31).toByte() }
    val writer = Thread { client.write(ByteBuffer.wrap(sent)) }.apply { start() }
    val received = ByteBuffer.allocate(sent.size)
    while (received.hasRemaining()) monitored.read(received)
    writer.join()
    assertArrayEquals(sent, received.array())
    assertEquals(sent.size.toLong(), monitored.stats().counter().get())
  }

  @Test
  fun `a frame keeps its bytes when the reader's buffer is reused`() {
    val buffer = ByteBuffer.wrap(byteArrayOf(1, 2, 3, 4))
    val frame = FrameReader.read(buffer.slice().limit(3) as ByteBuffer)
    buffer.put(0, 9)
    assertArrayEquals(byteArrayOf(1, 2, 3), frame.bytes())
  }

  @Test
  fun `ending the lifetime lets the loop finish by itself, or cancels it after the soft timeout`() {
    val finishes = LifetimeDefinition()
    val stop = CompletableDeferred<Unit>()
    val finished = CountDownLatch(1)
    finishes.launchAndJoinOnTerminationWithSoftCancellation("finishes", 5.seconds, { stop.complete(Unit) }, Dispatchers.IO) {
      stop.await()
      finished.countDown()
    }
    finishes.terminate()
    assertEquals(0L, finished.count, "termination waits for the loop")

    val hangs = LifetimeDefinition()
    val cancelled = CountDownLatch(1)
    val job = hangs.launchAndJoinOnTerminationWithSoftCancellation("hangs", 100.milliseconds, {}, Dispatchers.IO) {
      try {
        awaitCancellation()
      }
      finally {
        cancelled.countDown()
      }
    }
    hangs.terminate()
    assertTrue(cancelled.await(5, TimeUnit.SECONDS))
    assertTrue(job.isCancelled)

    val ended = LifetimeDefinition().apply { terminate() }
    var ran = false
    ended.launchAndJoinOnTerminationWithSoftCancellation("late", 1.seconds, {}, Dispatchers.IO) { ran = true }
    Thread.sleep(100)
    assertFalse(ran, "nothing runs in a lifetime that has ended")
  }
}
