package com.jetbrains.rdserver.ui.dialogs

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.ide.model.uiautomation.BeDialog
import com.jetbrains.rd.util.reactive.ViewableList

/**
 * The dialogs shown to a guest's client (a per-client service); the client removes a dialog when its user closes it.
 */
class BackendDialogHost(val session: ClientAppSession) {
  val dialogs: ViewableList<BeDialog> = ViewableList()

  companion object {
    fun getInstance(session: ClientAppSession): BackendDialogHost =
      session.getService(BackendDialogHost::class.java) ?: error("No dialogs are shown to $session")
  }
}
