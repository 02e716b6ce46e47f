package com.intellij.station

import com.intellij.openapi.components.service
import com.intellij.station.comms.common.netty.rest.IdeRestClientHandler
import com.intellij.station.comms.common.netty.util.SimpleChannelInboundHandlerAdapter
import com.intellij.station.comms.common.netty.util.awaitSuspend
import com.intellij.station.core.IdeServicesHostApplication
import com.intellij.station.core.connection.IdeConnectorProvider
import com.intellij.station.core.discovery.DefaultDiscoveryService
import com.intellij.station.core.discovery.DiscoveryHello
import com.intellij.station.core.discovery.IdeDiscoveryProtocol
import com.intellij.station.core.discovery.IdeDiscoveryState
import com.intellij.station.core.discovery.StationConnection
import host.HostApplication
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.embedded.EmbeddedChannel
import io.netty.util.concurrent.DefaultPromise
import io.netty.util.concurrent.ImmediateEventExecutor
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotSame
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.io.IOException

class StationTest {
  @Test
  fun `awaiting a future gives its value once it succeeds`() = runBlocking {
    val promise = DefaultPromise<String>(ImmediateEventExecutor.INSTANCE)
    val result = async { promise.awaitSuspend() }
    yield()
    promise.setSuccess("done")
    assertEquals("done", result.await())
  }

  @Test
  fun `awaiting a failed future throws its cause`() {
    val promise = DefaultPromise<String>(ImmediateEventExecutor.INSTANCE)
    promise.setFailure(IOException("refused"))
    val thrown = assertThrows<IOException> { runBlocking { promise.awaitSuspend() } }
    assertEquals("refused", thrown.message)
  }

  @Test
  fun `each inbound message reaches messageReceived`() {
    val received = mutableListOf<String>()
    val channel = EmbeddedChannel(object : SimpleChannelInboundHandlerAdapter<String>() {
      override fun messageReceived(context: ChannelHandlerContext, message: String) {
        received.add(message)
      }
    })
    channel.writeInbound("hello", "world")
    assertEquals(listOf("hello", "world"), received)
  }

  @Test
  fun `a connected discovery state becomes the service's connection`() = runBlocking {
    HostApplication.start()
    val service = service<DefaultDiscoveryService>()
    val protocol = IdeDiscoveryProtocol()
    val job = service.watch(protocol, "c1")
    assertNull(service.stateFlow.value)
    protocol.stateFlow.value = IdeDiscoveryState.Connected(DiscoveryHello("2.1", listOf("rest")))
    val connection = withTimeout(5000) { service.stateFlow.filterNotNull().first() }
    assertEquals(StationConnection("c1", "2.1", listOf("rest")), connection)
    job.cancel()
  }

  @Test
  fun `the connector provider makes a fresh handler for the current ide id`() {
    IdeServicesHostApplication.ideId = "ide-1"
    val first = IdeConnectorProvider.getRestHandler() as IdeRestClientHandler
    IdeServicesHostApplication.ideId = "ide-2"
    val second = IdeConnectorProvider.getRestHandler() as IdeRestClientHandler
    assertNotSame(first, second)
    assertEquals("ide-1", first.ideId)
    assertEquals("ide-2", second.ideId)
  }
}
