package com.jetbrains.rdserver.connection

import com.jetbrains.rd.platform.codeWithMe.connection.remote.transport.TransportInfo
import com.jetbrains.rd.platform.codeWithMe.session.SessionToken
import com.jetbrains.rd.util.lifetime.Lifetime
import java.nio.channels.SocketChannel
import java.util.concurrent.CopyOnWriteArrayList

/** Keeps the guests' connections to this backend while they are open. */
class ConnectionManager {
  /**
   * A guest's connection as it came in: the token the guest must present (none if any session is accepted) and
   * whether the host's user must still let the guest in.
   */
  class IncomingConnection(val channel: SocketChannel, val sessionToken: SessionToken?, val needsApproval: Boolean)

  private val incoming = CopyOnWriteArrayList<IncomingConnection>()

  val incomingConnections: List<IncomingConnection> get() = incoming

  /** The clients that are connected. */
  val registry: ConnectionRegistry = ConnectionRegistry()

  /** The connected client whose wire the transport carries. */
  fun getConnection(transportInfo: TransportInfo): ConnectionRegistry.Entry =
    registry.findByTransport(transportInfo) ?: error("No connection over $transportInfo")

  /** Keeps the connection until the lifetime ends, then closes it. */
  fun addConnection(lifetime: Lifetime, connection: IncomingConnection) {
    incoming.add(connection)
    lifetime.onTermination {
      incoming.remove(connection)
      connection.channel.close()
    }
  }
}
