package com.intellij.cwm.plugin.server

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.rdserver.connection.ConnectionManager

/** The project's side of the backend's server: the connections of the project's guests. */
@Service(Service.Level.PROJECT)
class ServerBridge {
  val connectionManager: ConnectionManager = ConnectionManager()

  companion object {
    fun getInstance(project: Project): ServerBridge = project.service()
  }
}
