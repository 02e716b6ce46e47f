package com.jetbrains.rdserver.diagnostics

import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.service
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project

/** Collects, for trouble reports, the clients of a project and the files each of them has open in editors. */
object RemoteEditorsTroubleInfoCollector {
  fun collect(project: Project): String = buildString {
    appendLine("Project: ${project.name}")
    for (session in project.service<ClientSessionsManager<*>>().getSessions(ClientKind.ALL)) {
      val kind = if (session.isLocal) "local" else if (session.isController) "controller" else "guest"
      appendLine("Client ${session.clientId} ($kind)")
      val editors = session.getService(FileEditorManager::class.java)?.allEditors.orEmpty()
      for (editor in editors) appendLine("  ${editor.file?.path ?: editor}")
    }
  }
}
