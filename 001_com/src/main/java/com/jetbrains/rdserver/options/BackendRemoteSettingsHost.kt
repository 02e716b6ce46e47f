package com.jetbrains.rdserver.options

import com.intellij.openapi.util.Key

/** The backend's host of settings windows shown to a client. */
object BackendRemoteSettingsHost {
  /** Set (to true) on the root pane of a window that shows settings to a client. */
  val SETTINGS_HOST_WINDOW_KEY: Key<Boolean> = Key.create("BackendRemoteSettingsHost.SETTINGS_HOST_WINDOW")
}
