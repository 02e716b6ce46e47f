/*
 * Predicate that keeps only the vendor directory entities belonging to the given module, by
 * comparing each entity's module id with that module's entity id.
 */
package com.selradex.vendor

import com.selradex.vendor.workspaceModel.GoVendorDirectoryEntity
import com.intellij.openapi.module.Module
import com.intellij.workspaceModel.ide.legacyBridge.ModuleBridge

internal class ModuleEntryMatcher (private val module: Module) : (GoVendorDirectoryEntity) -> Boolean {
  @Suppress("UnstableApiUsage")
  override fun invoke(entity: GoVendorDirectoryEntity): Boolean {
    return entity.moduleId == (module as? ModuleBridge)?.moduleEntityId
  }
}
