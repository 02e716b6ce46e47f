package com.jetbrains.rdserver.settings

import com.jetbrains.rd.platform.codeWithMe.settings.RdSettingsStorageService
import com.jetbrains.rd.platform.codeWithMe.settings.RdSettingsStorageService.ReloadReason.LOCAL_HOST_CHANGE

/**
 * Reloads, for the client the caller runs as, the state of each component that the storage's settings live in, so
 * that the component reads the values the storage holds now.
 */
internal suspend fun reloadLocalSettings(storage: RdSettingsStorageService) {
  for ((effectiveKey, componentName) in storage.settingComponents) {
    storage.forceReloadComponentState(componentName, effectiveKey, LOCAL_HOST_CHANGE)
  }
}
