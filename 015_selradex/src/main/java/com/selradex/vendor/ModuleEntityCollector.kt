/*
 * Reacts to each module entity a flow emits by requesting a vendor directory recalculation inside
 * a blocking context, without reading the entity itself.
 */
package com.selradex.vendor

import com.intellij.openapi.progress.blockingContext
import com.intellij.platform.workspace.jps.entities.ModuleEntity
import kotlinx.coroutines.flow.FlowCollector

internal class ModuleEntityCollector(private val collector: GoVendorDirectoriesCollector) : FlowCollector<ModuleEntity> {
  override suspend fun emit(value: ModuleEntity) {
    blockingContext {
      collector.requestVendorDirectoriesRecalculation()
    }
  }
}
