package com.jetbrains.rdserver.ide

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.impl.ProjectUtilService
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.getProjectViewModel
import com.jetbrains.rdserver.core.getProtocolModel

// Focus the window locally only if the session is local
internal class BackendProjectUtilService(project : Project) : ProjectUtilService(project) {
  override fun focusProjectWindow(stealFocusIfAppInactive: Boolean) {
    val projectSession = ClientSessionsManager.getProjectSession(project, ClientId.current)
    // Missing or local session: standard focusing
    if (projectSession == null || projectSession.isLocal) {
      super.focusProjectWindow(stealFocusIfAppInactive)
    } else {
      // Remote session: ask the client to focus its window
      projectSession.getProtocolModel().getProjectViewModel().focusProjectWindow.fire(stealFocusIfAppInactive)
    }
  }
}
