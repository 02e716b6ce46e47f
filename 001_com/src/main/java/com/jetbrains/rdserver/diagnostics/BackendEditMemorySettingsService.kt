/*
 * Redirects memory settings in unattended mode: the platform options file replaces the user one,
 * and heap saves go through BackendOptionsManipulator.
 */
package com.jetbrains.rdserver.diagnostics

import com.intellij.diagnostic.EditMemorySettingsServiceImpl
import com.intellij.diagnostic.VMOptions
import com.jetbrains.rdserver.unattendedHost.UnattendedHostManager

import java.nio.file.Path

internal class BackendEditMemorySettingsService : EditMemorySettingsServiceImpl() {
  override fun getUserOptionsFile(): Path {
    if (UnattendedHostManager.instance.isUnattendedMode) {
      return VMOptions.getPlatformOptionsFile()!!
    }
    return super.getUserOptionsFile()!!
  }

  override fun save(option: VMOptions.MemoryKind, value: Int) {
    if (UnattendedHostManager.instance.isUnattendedMode) {
      // Only the heap size is rerouted; other memory kinds fall through to the default save even
      // in unattended mode.
      if (option == VMOptions.MemoryKind.HEAP) {
        BackendOptionsManipulator.setXmxValue(value.toString())
        return
      }
    }
    super.save(option, value)
  }
}
