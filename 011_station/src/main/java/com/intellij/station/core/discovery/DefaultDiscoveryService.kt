package com.intellij.station.core.discovery

import com.intellij.openapi.components.Service
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** The station connection that discovery last reported. */
data class StationConnection(val connectionId: String, val version: String, val knownEndpoints: List<String>)

/** Keeps the current station connection, published by a [DiscoveryConnectionJob] per watched protocol. */
@Service
class DefaultDiscoveryService(private val coroutineScope: CoroutineScope) {
    val stateFlow = MutableStateFlow<StationConnection?>(null)

    fun watch(discoveryProtocol: IdeDiscoveryProtocol, connectionId: String): Job =
        coroutineScope.launch { DiscoveryConnectionJob(discoveryProtocol, this@DefaultDiscoveryService, connectionId).run() }
}
