package com.jetbrains.thinclient.connection

import com.intellij.openapi.application.ModernApplicationStarter
import com.intellij.openapi.diagnostic.logger
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import kotlinx.coroutines.coroutineScope

/**
 * `thinClientConnect <tcp://host:port> [name]`: connects the client to the host at the link, trying again as the
 * settings allow, and runs the session's work while connected.
 */
class ThinClientConnectStarter : ModernApplicationStarter() {
  override suspend fun start(args: List<String>) {
    val link = requireNotNull(args.getOrNull(1)) { "Usage: thinClientConnect <tcp://host:port> [name]" }
    val options = ClientOptions(args.getOrNull(2) ?: System.getProperty("user.name"))
    val lifetime = LifetimeDefinition()
    try {
      coroutineScope {
        val retrying = DownloadRetryCoroutine(ClientProvider(link), RdProtocolKind, options) { connection ->
          ThinClientConnector.connect(connection) { ScopedActionLambda(onConnected, connection)(this) }
        }
        retrying(this, lifetime)
      }
    }
    finally {
      lifetime.terminate()
    }
  }

  private val onConnected: suspend ClientConnection.() -> Unit = {
    logger<ThinClientConnectStarter>().info("Connected to ${connectionInfo.getHostName()} as ${clientSession.getName()}")
  }
}
