package com.jetbrains.rd.platform.codeWithMe.client.transport.core

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import java.io.IOException
import java.util.concurrent.CancellationException

/** A transport to the host: how it was made, and the lifetime that ends when it drops. */
class TransportInfo(private val name: String, val lifetime: LifetimeDefinition) {
  fun getName(): String = name
}

/** One way of reaching the host. */
interface TransportConnector {
  suspend fun connect(): TransportInfo
}

/** Makes the transport of a lifetime once: the first of the connectors that reaches the host makes it. */
class TransportLifetimeHolder(private val lifetime: Lifetime) {
  @Volatile
  private var attempt: Deferred<TransportInfo>? = null

  /** Starts connecting with the connectors, unless an attempt is running already; then the caller waits for that one. */
  @Synchronized
  fun startOrAttachTransportConnector(connectors: List<TransportConnector>) {
    if (attempt == null) attempt = lifetime.coroutineScope.async { connectFirst(connectors) }
  }

  /** The transport, once made; fails if no connector reached the host, or if [lifetime] has ended. */
  suspend fun getTransport(lifetime: Lifetime): TransportInfo {
    if (lifetime.isTerminated) throw CancellationException("The transport's lifetime has ended")
    return (attempt ?: throw IllegalStateException("No transport connector was started")).await()
  }

  private suspend fun connectFirst(connectors: List<TransportConnector>): TransportInfo {
    val failure = IOException("No connector reached the host")
    for (connector in connectors) {
      try {
        return connector.connect()
      }
      catch (e: IOException) {
        failure.addSuppressed(e)
      }
    }
    throw failure
  }
}
