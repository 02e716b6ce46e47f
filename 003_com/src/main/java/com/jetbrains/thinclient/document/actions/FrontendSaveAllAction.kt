package com.jetbrains.thinclient.document.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendSaveAllRequest
import com.jetbrains.thinclient.getFrontendAppSessionOrNull

/** Saves all documents: the client's documents are the host's, so it asks the host to save them. */
class FrontendSaveAllAction : AnAction() {
  override fun actionPerformed(e: AnActionEvent) {
    val appSession = getFrontendAppSessionOrNull() ?: return
    FrontendAsyncRequestExecutor.getInstance(appSession).submitRequest(FrontendSaveAllRequest())
  }
}
