package com.jetbrains.rd.platform.codeWithMe.client.sessions

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.platform.codeWithMe.client.transport.core.TransportInfo
import java.util.concurrent.ConcurrentHashMap

/** How the host answered a session's request to be carried over a transport. */
sealed class ClientResponse

class ClientSuccess(val clientId: ClientId) : ClientResponse()

class ClientError(val reason: String) : ClientResponse()

/** The transports that carry the clients' sessions, one live transport per client. */
class ClientSessionManager {
  private val transports = ConcurrentHashMap<ClientId, TransportInfo>()

  /** Carries the client's session over the transport unless another live one does; it is let go when it drops. */
  internal fun attach(clientId: ClientId, transport: TransportInfo): Boolean {
    val current = transports.compute(clientId) { _, old -> if (old == null || old.lifetime.isTerminated) transport else old }
    if (current !== transport) return false
    transport.lifetime.onTermination { transports.remove(clientId, transport) }
    return true
  }

  /** Drops every transport, as a lost connection would; the number dropped. */
  fun dropTransports(): Int = transports.values.count { it.lifetime.terminate() }
}

object SessionConnector {
  /** Attaches the client's session to the transport: null if the transport has dropped already. */
  fun connectSession(clientId: ClientId, manager: ClientSessionManager, transport: TransportInfo): ClientResponse? = when {
    transport.lifetime.isTerminated -> null
    manager.attach(clientId, transport) -> ClientSuccess(clientId)
    else -> ClientError("Another transport carries the session of $clientId")
  }
}
