package com.jetbrains.thinclient.connection

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.jetbrains.rd.platform.codeWithMe.client.sessions.ClientSessionManager

/** The client's sessions on its hosts. */
@Service(Service.Level.APP)
class ClientSessions {
  private val manager = ClientSessionManager()

  fun getClientSessionManager(): ClientSessionManager = manager

  companion object {
    fun getInstance(): ClientSessions = service()
  }
}
