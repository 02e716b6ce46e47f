/*
 * Reloads one named component's saved state from the component manager's store, logging a trace
 * first and then notifying settings-changed listeners for that component and key.
 */
package com.jetbrains.rd.platform.codeWithMe.settings

import com.intellij.openapi.components.serviceNotFoundError
import com.intellij.openapi.components.impl.stores.ComponentStoreOwner
import com.intellij.openapi.components.impl.stores.IComponentStore

/**
 * Each instance covers a single component and key; invoke is suspend, so it needs a coroutine.
 */
internal class RdSettingsStorageServiceForceReloadComponentState(
    private val rdSettingsStorageService: RdSettingsStorageService,
    private val effectiveKey: String,
    private val componentName: String
) {
    @Suppress("DEPRECATION", "removal")
    suspend fun invoke() {
        rdSettingsStorageService.traceForKey(logger, effectiveKey) { "Force reload component state: $componentName" }

        // Prefer the owner's own store, otherwise fall back to the IComponentStore service
        ((rdSettingsStorageService.componentManager as? ComponentStoreOwner)?.componentStore ?: (rdSettingsStorageService.componentManager.getService(
            IComponentStore::class.java
        ) ?: throw serviceNotFoundError(rdSettingsStorageService.componentManager, IComponentStore::class.java)))
            .reloadStates(setOf(componentName))

        // Runs only after reloadStates returns; if no store is found, the throw skips this
        // notification.
        rdSettingsStorageService.fireSettingsChanged(componentName, effectiveKey)
    }
}
