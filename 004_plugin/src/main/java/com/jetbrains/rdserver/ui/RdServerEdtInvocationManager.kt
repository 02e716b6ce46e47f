package com.jetbrains.rdserver.ui

import com.intellij.codeWithMe.ClientId
import com.intellij.util.ui.EdtInvocationManager

/** Runs work on the event dispatch thread for the client that asked for it: the work keeps the asker's client id. */
class RdServerEdtInvocationManager : EdtInvocationManager() {
  override fun invokeLater(task: Runnable) {
    val clientId = ClientId.current
    super.invokeLater { ClientId.withClientId(clientId) { task.run() } }
  }
}
