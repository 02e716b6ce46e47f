/*
 * Creates a new, empty mutable hash set of virtual files; the module argument is ignored.
 */
package com.selradex.vendor

import com.intellij.openapi.module.Module
import com.intellij.openapi.vfs.VirtualFile

internal object EmptyVendorSetFactory : (Module) -> MutableSet<VirtualFile> {
  override fun invoke(module: Module): MutableSet<VirtualFile> {
    return HashSet()
  }
}
