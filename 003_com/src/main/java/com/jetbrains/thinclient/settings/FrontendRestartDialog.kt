/*
 * Decides where the restart-required prompt appears. In host mode the local dialog is shown.
 * Otherwise the backend is asked to restart through the first frontend session's protocol, with
 * exitApplication set. If no session exists, an error is logged and the local dialog is shown
 * instead.
 */
package com.jetbrains.thinclient.settings

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.getApplication
import com.intellij.util.ui.RestartDialog
import com.intellij.util.ui.RestartDialogImpl
import com.jetbrains.rdclient.client.getFrontendSessions
import com.jetbrains.rdclient.client.getProtocol
import com.jetbrains.thinclient.connection.CodeWithMeSessionState
import com.jetbrains.thinclient.pluginsSync.ThinClientPluginSyncProtocolHelper

private val logger = Logger.getInstance(FrontendRestartDialog::class.java)

internal class FrontendRestartDialog : RestartDialog {
  companion object {
    private const val errorMessage = ""
  }

  override fun showRestartRequired() {
    // In host mode the regular restart dialog is shown locally
    if (CodeWithMeSessionState.isHostMode) {
      return RestartDialogImpl.showRestartRequired()
    }

    // Only the first frontend session is used; any other sessions are never contacted.
    val session: ClientAppSession = getApplication().getFrontendSessions().firstOrNull() ?: run {
      logger.error(errorMessage)
      return RestartDialogImpl.showRestartRequired()
    }

    return ThinClientPluginSyncProtocolHelper.requestBackendRestart(session.getProtocol(), exitApplication = true)
  }
}
