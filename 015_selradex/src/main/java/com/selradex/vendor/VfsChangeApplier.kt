/*
 * After VFS changes are applied, asks the collector to recalculate vendor directories.
 */
package com.selradex.vendor

import com.intellij.openapi.vfs.AsyncFileListener

internal class VfsChangeApplier(private val collector: GoVendorDirectoriesCollector) : AsyncFileListener.ChangeApplier {
  override fun afterVfsChange() {
    collector.requestVendorDirectoriesRecalculation()
  }
}
