package com.intellij.cwm.plugin.permissions

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

/** What a client may do in the shared project. */
class ClientPermissionModel(val fullAccess: Boolean)

/** The permissions of the project's clients: a controller (the host user, or a guest given full control) has full access. */
@Service(Service.Level.PROJECT)
class CwmSharedPermissionManager {
  fun getClientPermissionModel(session: ClientProjectSession): ClientPermissionModel = ClientPermissionModel(session.isController)

  companion object {
    fun getInstance(project: Project): CwmSharedPermissionManager = project.service()
  }
}

/** The permissions as usage statistics record them. */
fun ClientPermissionModel.toStatisticsData(): Map<String, String> = mapOf("fullAccess" to fullAccess.toString())
