package com.jetbrains.thinclient.connection

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.selects.select
import java.util.UUID

/** The connector of one try to connect: `ThinClientConnector(lifetime, kind, options, previous)`. */
internal fun ThinClientConnector(
  lifetime: LifetimeDefinition,
  kind: ProtocolKind,
  options: ClientOptions,
  previous: ClientConnection?,
): HostConnector = HostConnector(lifetime, kind, options, previous)

internal val ThinClientConnector.logger: Logger
  get() = Logger.getInstance(ThinClientConnector::class.java)

/** Connects to a host over [kind]; the connection lives as long as [lifetime]. A [previous] connection's session is taken over. */
internal class HostConnector(
  private val lifetime: LifetimeDefinition,
  private val kind: ProtocolKind,
  private val options: ClientOptions,
  private val previous: ClientConnection?,
) {
  /** Opens a session on the host and returns once a transport carries it; fails if the transport cannot be made. */
  suspend fun connect(host: ClientProvider): ClientConnection {
    require(java.net.URI(host.url).scheme == kind.scheme) { "The host at ${host.url} does not speak ${kind.scheme}" }
    val session = previous?.clientSession ?: ThinClientSession(options.displayName, ClientId(UUID.randomUUID().toString()))
    val connection = ClientConnection(lifetime, session, host)
    val observing = lifetime.coroutineScope.async {
      ThinClientConnector2(connection).observeConnectionInfo(MutableStateFlow(host))
    }
    coroutineScope {
      val opened = async { session.mapperPromise() }
      try {
        select<Unit> {
          observing.onAwait { }
          opened.onAwait { }
        }
      }
      finally {
        opened.cancel()
      }
    }
    return connection
  }
}
