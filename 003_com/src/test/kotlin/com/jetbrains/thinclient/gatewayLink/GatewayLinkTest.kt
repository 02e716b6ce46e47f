package com.jetbrains.thinclient.gatewayLink

import com.intellij.openapi.application.ModernApplicationStarter
import com.intellij.openapi.components.service
import com.jetbrains.thinclient.connection.ConnectionClient
import com.jetbrains.thinclient.connection.guest.ConnectionError
import com.jetbrains.thinclient.connection.guest.ConnectionFailure
import com.jetbrains.thinclient.connection.guest.ConnectionRequest
import com.jetbrains.thinclient.connection.guest.ConnectionSuccess
import com.jetbrains.thinclient.guest2.SessionGateRegistry
import host.HostApplication
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.net.URI

class GatewayLinkTest {
  private val application = HostApplication.start()

  @Test
  fun `a link given by command ends where the link collector unpacks its hidden strings`() {
    val starter = application.findStarter("gatewayLink") as ModernApplicationStarter

    assertThrows<IllegalArgumentException> { runBlocking { starter.start(listOf("gatewayLink")) } }
    assertThrows<LinkageError> { runBlocking { starter.start(listOf("gatewayLink", "tcp://localhost:1", "me")) } }
  }

  @Test
  fun `a request to connect is answered by the state of the gate and the form of the link`() {
    assertTrue(ConnectionClient.requestConnection(ConnectionRequest("me", "tcp://local host:1")) is ConnectionError)
    assertSame(ConnectionFailure, ConnectionClient.requestConnection(ConnectionRequest("me", "tcp://localhost")))
    // a well-formed link makes the guest's connection, which unpacks its hidden strings
    assertThrows<LinkageError> { ConnectionClient.requestConnection(ConnectionRequest("me", "tcp://localhost:1")) }

    service<SessionGateRegistry>().gate.open(URI("tcp://localhost:1"))
    assertSame(ConnectionSuccess, ConnectionClient.requestConnection(ConnectionRequest("me", "not a link")))
  }
}
