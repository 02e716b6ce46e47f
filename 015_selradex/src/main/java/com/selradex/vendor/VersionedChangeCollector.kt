/*
 * Requests a vendor directory recalculation for each workspace storage change that touches at
 * least one module entity, and ignores all other changes. The request runs inside a blocking
 * context.
 */
package com.selradex.vendor

import com.intellij.openapi.progress.blockingContext
import com.intellij.platform.workspace.jps.entities.ModuleEntity
import com.intellij.platform.workspace.storage.VersionedStorageChange
import kotlinx.coroutines.flow.FlowCollector

internal class VersionedChangeCollector(private val collector: GoVendorDirectoriesCollector) : FlowCollector<VersionedStorageChange> {
  override suspend fun emit(event: VersionedStorageChange) {
    if (event.getChanges(ModuleEntity::class.java).iterator().hasNext()) {
      blockingContext {
        collector.requestVendorDirectoriesRecalculation()
      }
    }
  }
}
