package com.intellij.station.core.discovery

import kotlinx.coroutines.flow.collectLatest

/**
 * Observer coroutine that watches [IdeDiscoveryProtocol] state changes and publishes a
 * [StationConnection] to the service state whenever a connected state with a `hello` is reported.
 */
internal class DiscoveryConnectionJob(
  private val discoveryProtocol: IdeDiscoveryProtocol,
  private val service: DefaultDiscoveryService,
  private val connectionId: String,
) {
  suspend fun run() {
    discoveryProtocol.stateFlow.collectLatest { protocolState ->
      if (protocolState is IdeDiscoveryState.Connected) {
        service.stateFlow.value = StationConnection(
          connectionId,
          protocolState.hello.version,
          protocolState.hello.knownEndpoints,
        )
      }
    }
  }
}
