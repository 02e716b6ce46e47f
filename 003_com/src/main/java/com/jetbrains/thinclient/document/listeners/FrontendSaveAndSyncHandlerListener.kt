/*
 * Forwards IDE refresh and save events to the frontend's async request executor as request
 * objects. Refresh requests are submitted directly from the callback. Save requests are deferred
 * with invokeLater and then sent through the private overload. Both paths do nothing when no
 * frontend app session is found.
 */
package com.jetbrains.thinclient.document.listeners

import com.intellij.ide.SaveAndSyncHandler
import com.intellij.ide.SaveAndSyncHandlerListener
import com.intellij.openapi.application.invokeLater
import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendRefreshRequest
import com.jetbrains.thinclient.document.requests.FrontendSaveSettingsRequest
import com.jetbrains.thinclient.getFrontendAppSessionOrNull

class FrontendSaveAndSyncHandlerListener : SaveAndSyncHandlerListener {
  override fun beforeRefresh() {
      // With no frontend app session the refresh notification is ignored.
      val appSession = getFrontendAppSessionOrNull() ?: return
      FrontendAsyncRequestExecutor.getInstance(appSession).submitRequest(FrontendRefreshRequest())
  }

  override fun beforeSave(task: SaveAndSyncHandler.SaveTask, forceExecuteImmediately: Boolean) {
    // The session lookup, and the read of the task's flag, happen later inside invokeLater rather
    // than during the callback itself.
    invokeLater {
      val appSession = getFrontendAppSessionOrNull() ?: return@invokeLater
      beforeSave(appSession, task, forceExecuteImmediately)
    }
  }

    /**
     * Passes the task's force-save-all flag first and the immediacy flag second, matching the
     * request's constructor order.
     */
    private fun beforeSave(appSession: ClientAppSession, task: SaveAndSyncHandler.SaveTask, forceExecuteImmediately: Boolean) {
      FrontendAsyncRequestExecutor.getInstance(appSession).submitRequest(
              FrontendSaveSettingsRequest(
                      task.forceSavingAllSettings,
                      forceExecuteImmediately
              )
      )
    }
}
