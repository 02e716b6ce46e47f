package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.jetbrains.rdserver.connection.ConnectionManager

/** Whether the backend runs unattended: started as a remote development host with no local user. */
@Service
class UnattendedHostManager {
  /** Set by the unattended host's start. */
  @Volatile
  var unattendedMode: Boolean = false

  val isUnattendedMode: Boolean get() = unattendedMode

  /** The connections of the guests of the unattended host. */
  val connectionManager: ConnectionManager = ConnectionManager()

  companion object {
    @JvmStatic
    fun getInstance(): UnattendedHostManager = service()

    val instance: UnattendedHostManager
      @JvmName("instance") get() = getInstance()
  }
}
