package com.jetbrains.thinclient.connection

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ModernApplicationStarter
import com.intellij.openapi.components.service
import com.jetbrains.rd.platform.codeWithMe.client.transport.core.TransportConnector
import com.jetbrains.rd.platform.codeWithMe.client.transport.core.TransportInfo
import com.jetbrains.rd.platform.codeWithMe.client.transport.core.TransportLifetimeHolder
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.connection.errors.ConnectionLostException
import com.jetbrains.thinclient.guest2.SessionGateRegistry
import host.HostApplication
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.URI

class ThinClientConnectionTest {
  private val application = HostApplication.start()

  @Test
  fun `connecting by command ends where the retrying connector unpacks its hidden strings`() {
    val starter = application.findStarter("thinClientConnect") as ModernApplicationStarter

    assertThrows<IllegalArgumentException> { runBlocking { starter.start(listOf("thinClientConnect")) } }
    assertThrows<LinkageError> { runBlocking { starter.start(listOf("thinClientConnect", "tcp://localhost:1")) } }
  }

  @Test
  fun `the connectors end where they unpack their hidden strings`() {
    val connection = ClientConnection(LifetimeDefinition(), ThinClientSession("me", ClientId("me")), ClientProvider("tcp://localhost:1"))

    assertThrows<LinkageError> { runBlocking { ThinClientConnector.connect(connection) {} } }
    assertThrows<LinkageError> {
      runBlocking { ThinClientConnector(LifetimeDefinition(), RdProtocolKind, ClientOptions("me"), null).connect(connection.connectionInfo) }
    }
  }

  @Test
  fun `a link that does not speak the protocol is refused before connecting`() {
    val connector = ThinClientConnector(LifetimeDefinition(), RdProtocolKind, ClientOptions("me"), null)

    assertThrows<IllegalArgumentException> { runBlocking { connector.connect(ClientProvider("https://localhost/")) } }
    assertThrows<IllegalArgumentException> {
      ConnectorFactory.create(LifetimeDefinition(), ClientProvider("tcp://localhost"), RdProtocolKind)
    }
  }

  @Test
  fun `scoped actions run only while a session with the host is open`() = runBlocking {
    val connection = ClientConnection(LifetimeDefinition(), ThinClientSession("me", ClientId("me")), ClientProvider("tcp://localhost:1"))
    var runs = 0
    val action = ScopedActionLambda({ runs++ }, connection)

    action(this)
    assertEquals(0, runs)

    application.service<SessionGateRegistry>().gate.open(URI("tcp://localhost:1"))
    action(this)
    assertEquals(1, runs)
  }

  @Test
  fun `a session carries the protocol of its transport until the transport drops`() {
    val session = ThinClientSession("me", ClientId("me"))
    val connection = ClientConnection(LifetimeDefinition(), session, ClientProvider("tcp://localhost:1"))
    assertThrows<ConnectionLostException> { connection.protocol }

    val transport = TransportInfo("wire", LifetimeDefinition())
    session.setTransport(transport)
    assertFalse(connection.sessionInfo.C())
    assertEquals(connection.protocol, runBlocking { session.mapperPromise() })

    transport.lifetime.terminate()
    assertThrows<ConnectionLostException> { connection.protocol }
  }

  @Test
  fun `the transport comes from the first connector that reaches the host, and drops its socket with its lifetime`() {
    ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { server ->
      val lifetime = LifetimeDefinition()
      val failing = object : TransportConnector {
        override suspend fun connect(): TransportInfo = throw IOException("unreachable")
      }
      val link = ClientProvider("tcp://localhost:${server.localPort}")
      val holder = TransportLifetimeHolder(lifetime)
      holder.startOrAttachTransportConnector(listOf(failing) + ConnectorFactory.create(lifetime, link, RdProtocolKind).getConnectors())
      val transport = runBlocking { holder.getTransport(lifetime) }

      server.accept().use { accepted ->
        transport.lifetime.terminate()
        assertEquals(-1, accepted.getInputStream().read())
      }
    }
  }

  @Test
  fun `no transport is made when no connector reaches the host`() {
    val lifetime = LifetimeDefinition()
    val holder = TransportLifetimeHolder(lifetime)
    assertThrows<IllegalStateException> { runBlocking { holder.getTransport(lifetime) } }

    val failing = object : TransportConnector {
      override suspend fun connect(): TransportInfo = throw IOException("unreachable")
    }
    holder.startOrAttachTransportConnector(listOf(failing, failing))
    val failure = assertThrows<IOException> { runBlocking { holder.getTransport(lifetime) } }
    // with assertions on, the coroutines library rethrows a copy whose cause is the connectors' own failure
    assertEquals(2, ((failure.cause as? IOException) ?: failure).suppressed.size)
  }
}
