package com.jetbrains.rdserver.connection

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lobby.FixedPortSpec
import com.jetbrains.rdserver.lobby.PortListenerService
import java.net.InetAddress

/** Gives the port to listen on. */
fun interface PortProvider {
  fun getPort(): Int
}

/** Always the same port. */
class FixedPortProvider(private val port: Int) : PortProvider {
  override fun getPort(): Int = port
}

/** Listens for guests' connections: the host's port listener does the work. */
@Service
class ServerListener {
  /**
   * Accepts connections on the address (loopback if null) and the port until the
   * lifetime ends. With [acceptAnySession] a guest needs no session token; with [preApproved] the host's user need
   * not let it in. Gives the port it listens on.
   */
  fun startListening(lifetime: Lifetime, connectionManager: ConnectionManager, address: InetAddress?, portProvider: PortProvider,
                     acceptAnySession: Boolean, preApproved: Boolean): Int =
    service<PortListenerService>().listen(lifetime, connectionManager, address, FixedPortSpec(portProvider.getPort()),
                                          autoAcceptConnection = preApproved, acceptAnySession = acceptAnySession).second

  companion object {
    fun getInstance(): ServerListener = service()
  }
}
