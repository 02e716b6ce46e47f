package com.jetbrains.rdserver

import com.intellij.openapi.components.service
import com.intellij.openapi.util.Disposer
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortForwardingManager
import com.jetbrains.rdserver.lobby.GuestJoinHandler
import com.jetbrains.rdserver.lobby.PortListenerService
import com.jetbrains.rdserver.portForwarding.remoteDev.ui.PortForwardingTabState
import host.HostApplication
import host.HostBuiltInServer
import io.netty.buffer.Unpooled
import io.netty.channel.embedded.EmbeddedChannel
import io.netty.handler.codec.http.DefaultFullHttpRequest
import io.netty.handler.codec.http.FullHttpResponse
import io.netty.handler.codec.http.HttpMethod
import io.netty.handler.codec.http.HttpResponseStatus
import io.netty.handler.codec.http.HttpVersion
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class LobbyAndPortsTest {
  private val application = HostApplication.start()
  private val guests = Disposer.newDisposable("guests")

  @AfterEach
  fun tearDown() {
    Disposer.dispose(guests)
    Disposer.dispose(application)
  }

  @Test
  fun `the guest join handler ends where its strings are unpacked, so the built-in server has none for a join request`() {
    val registered = application.descriptors.extensionsOf("com.intellij.httpRequestHandler").map { it.implementation }
    assertTrue(GuestJoinHandler::class.java.name in registered)

    val channel = EmbeddedChannel(HostBuiltInServer())
    channel.writeInbound(DefaultFullHttpRequest(HttpVersion.HTTP_1_1, HttpMethod.POST, "/join", Unpooled.EMPTY_BUFFER))
    val response = channel.readOutbound<FullHttpResponse>()
    assertEquals(HttpResponseStatus.NOT_FOUND, response.status())
    assertEndsAtUnpacking { GuestJoinHandler() }
  }

  @Test
  fun `the port listener service ends where its strings are unpacked`() {
    assertEndsAtUnpacking { service<PortListenerService>() }
  }

  @Test
  fun `a guest's port forwarding manager ends where its strings are unpacked`() {
    val guest = joinGuest(application, guests, "guest")
    assertEndsAtUnpacking { PerClientPortForwardingManager.getInstance(guest) }
  }

  @Test
  fun `the ports tab has no row to remove beyond its lists, and a row ends where its strings are unpacked`() {
    val state = PortForwardingTabState()
    assertNull(state.removeForwardedPortAt(0))
    assertTrue(state.allForwardedPorts.isEmpty())
    assertEndsAtUnpacking { Class.forName("portForwarding.remoteDev.ui.ForwardedPortUiData") }
    assertEndsAtUnpacking {
      Class.forName("com.jetbrains.rdserver.portForwarding.remoteDev.ui.PortForwardingTabStateUpdater")
    }
  }
}
