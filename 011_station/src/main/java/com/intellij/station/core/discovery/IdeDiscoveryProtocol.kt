package com.intellij.station.core.discovery

import kotlinx.coroutines.flow.MutableStateFlow

/** The station's greeting once discovery connects: its version and the endpoints it knows. */
data class DiscoveryHello(val version: String, val knownEndpoints: List<String>)

sealed interface IdeDiscoveryState {
    data object Disconnected : IdeDiscoveryState
    data class Connected(val hello: DiscoveryHello) : IdeDiscoveryState
}

/** The discovery protocol's current state, set as the protocol runs. */
class IdeDiscoveryProtocol {
    val stateFlow = MutableStateFlow<IdeDiscoveryState>(IdeDiscoveryState.Disconnected)
}
