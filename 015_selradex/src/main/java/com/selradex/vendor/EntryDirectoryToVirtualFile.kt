/*
 * Resolves the directory URL of a vendor directory entity to its virtual file, and returns null
 * when that URL does not resolve.
 */
package com.selradex.vendor

import com.selradex.vendor.workspaceModel.GoVendorDirectoryEntity
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.backend.workspace.virtualFile

internal object EntryDirectoryToVirtualFile : (GoVendorDirectoryEntity) -> VirtualFile? {
  @Suppress("UnstableApiUsage")
  override fun invoke(entity: GoVendorDirectoryEntity): VirtualFile? {
    return entity.directory.virtualFile
  }
}
