package com.jetbrains.thinclient.options

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import java.util.concurrent.ConcurrentHashMap

/** Per client session: the host's settings pages, per project (or for the application), while a remote session has them. */
class ThinClientRemoteSettingsManager {
  private val sessions = ConcurrentHashMap<Any, List<ThinClientRemoteConfigurable>>()

  private fun keyOf(project: Project?): Any = project ?: APPLICATION

  /** The host sent its settings pages: the remote session is open. */
  fun openRemoteSession(project: Project?, configurables: List<ThinClientRemoteConfigurable>) {
    sessions[keyOf(project)] = configurables
  }

  fun isRemoteSessionReadyForUse(project: Project?): Boolean = sessions.containsKey(keyOf(project))

  fun getRemoteConfigurables(project: Project?): List<ThinClientRemoteConfigurable> = sessions[keyOf(project)].orEmpty()

  fun forceCloseCurrentRemoteSession(project: Project?) {
    sessions.remove(keyOf(project))
  }

  companion object {
    private val APPLICATION = Any()

    fun getInstance(session: ClientAppSession): ThinClientRemoteSettingsManager = session.service<ThinClientRemoteSettingsManager>()
  }
}
