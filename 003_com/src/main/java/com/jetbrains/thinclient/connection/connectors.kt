package com.jetbrains.thinclient.connection

import com.jetbrains.rd.platform.codeWithMe.client.transport.core.TransportConnector
import com.jetbrains.rd.platform.codeWithMe.client.transport.core.TransportInfo
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.Socket
import java.net.URI

/** The protocol a connection speaks, named by the scheme of the links of hosts that speak it. */
sealed interface ProtocolKind {
  val scheme: String
}

/** The protocol framework's protocol over a TCP socket: links of the form tcp://host:port. */
object RdProtocolKind : ProtocolKind {
  override val scheme: String = "tcp"
}

/** What the client tells the host of itself: the name its user shows under. */
class ClientOptions(val displayName: String)

/** The ways of reaching the host that a link names, each making transports that live at most as long as [lifetime]. */
class ConnectorFactory private constructor(private val lifetime: Lifetime, private val address: URI) {
  fun getConnectors(): List<TransportConnector> = listOf(SocketTransportConnector(lifetime, address.host, address.port))

  companion object {
    fun create(lifetime: Lifetime, settings: ClientProvider, kind: ProtocolKind): ConnectorFactory {
      val address = URI(settings.url)
      require(address.scheme == kind.scheme && address.host != null && address.port > 0) {
        "The link ${settings.url} is not of the form ${kind.scheme}://host:port"
      }
      return ConnectorFactory(lifetime, address)
    }
  }
}

/** Reaches the host by a direct socket; the transport drops the socket when its lifetime ends. */
internal class SocketTransportConnector(private val lifetime: Lifetime, private val host: String, private val port: Int) :
  TransportConnector {
  override suspend fun connect(): TransportInfo = withContext(Dispatchers.IO) {
    val socket = Socket(host, port)
    val transportLifetime = lifetime.createNested()
    transportLifetime.onTermination { socket.close() }
    TransportInfo("socket to $host:$port", transportLifetime)
  }
}
