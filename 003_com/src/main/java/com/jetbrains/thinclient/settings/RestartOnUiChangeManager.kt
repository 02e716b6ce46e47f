/*
 * Application-level service holding whether a changed language or region should bring up the
 * restart dialog. The flag starts true and is kept in a plain field.
 */
package com.jetbrains.thinclient.settings

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.util.getApplication
import com.jetbrains.rd.platform.util.idea.LifetimedService

@Service(Service.Level.APP)
internal class RestartOnUiChangeManager : LifetimedService() {
  companion object {
    fun getInstance(): RestartOnUiChangeManager = getApplication().service<RestartOnUiChangeManager>()
  }

  private var showRestartDialog: Boolean = true

  /**
   * The locale and region listener checks this before asking for a restart.
   */
  fun getShowRestartDialogOption(): Boolean = showRestartDialog

  fun setShowRestartDialog(shouldRestart: Boolean) {
    showRestartDialog = shouldRestart
  }
}
