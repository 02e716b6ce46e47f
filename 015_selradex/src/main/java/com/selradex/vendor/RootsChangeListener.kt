/*
 * Module root listener that requests a vendor directory recalculation on root changes, but skips
 * events caused only by workspace model changes.
 */
package com.selradex.vendor

import com.intellij.openapi.roots.ModuleRootEvent
import com.intellij.openapi.roots.ModuleRootListener

internal class RootsChangeListener(private val collector: GoVendorDirectoriesCollector) : ModuleRootListener {
  override fun rootsChanged(event: ModuleRootEvent) {
    if (event.isCausedByWorkspaceModelChangesOnly) return

    collector.requestVendorDirectoriesRecalculation()
  }
}
