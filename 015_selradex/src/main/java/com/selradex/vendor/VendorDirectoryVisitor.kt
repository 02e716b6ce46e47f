/*
 * Called for each file during a walk, it records every directory that is not a symlink and whose
 * owning module is one of the requested modules. It groups those directories by module in the
 * shared result map and always returns true, so the walk continues.
 */
package com.selradex.vendor

import com.intellij.openapi.module.Module
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.openapi.vfs.VFileProperty
import com.intellij.openapi.vfs.VirtualFile

internal class VendorDirectoryVisitor(
  private val indicator: ProgressIndicator,
  private val fileIndex: ProjectFileIndex,
  private val modules: Set<Module>,
  private val result: MutableMap<Module, MutableSet<VirtualFile>>
) : (VirtualFile) -> Boolean {
  override fun invoke(f: VirtualFile): Boolean {
    indicator.checkCanceled()

    val vendor = if (f.isDirectory) f else return true
    if (vendor.`is`(VFileProperty.SYMLINK)) return true

    return GoVendorDirectoriesCollector.findModuleForVendorDirectory(fileIndex, vendor).let { module ->
      if (module != null && module in modules) {
        // A module's set is created only on its first match, so modules without vendor directories
        // get no map entry.
        val vendorDirectories = result.computeIfAbsent(module) { EmptyVendorSetFactory(module) }
        vendorDirectories.add(vendor)
      }

      true
    }
  }
}
