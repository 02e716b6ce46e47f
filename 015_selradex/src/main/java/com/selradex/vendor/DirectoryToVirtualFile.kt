/*
 * Maps a vendor directory entity to the virtual file its directory URL resolves to, passing
 * through null when none is found.
 */
package com.selradex.vendor

import com.selradex.vendor.workspaceModel.GoVendorDirectoryEntity
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.backend.workspace.virtualFile

internal object DirectoryToVirtualFile : (GoVendorDirectoryEntity) -> VirtualFile? {
  @Suppress("UnstableApiUsage")
  override fun invoke(entity: GoVendorDirectoryEntity): VirtualFile? {
    return entity.directory.virtualFile
  }
}
