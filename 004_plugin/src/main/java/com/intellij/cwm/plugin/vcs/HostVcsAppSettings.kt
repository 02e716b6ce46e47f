package com.intellij.cwm.plugin.vcs

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service

/** The host's version control settings for sessions. */
@Service
class HostVcsAppSettings {
  /** Whether each guest's changes go to a change list of their own; off until the host turns it on. */
  @Volatile
  var createChangeListsForGuestChanges: Boolean = false

  companion object {
    fun getInstance(): HostVcsAppSettings = service()
  }
}
