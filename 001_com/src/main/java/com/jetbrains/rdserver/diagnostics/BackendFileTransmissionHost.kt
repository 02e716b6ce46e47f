package com.jetbrains.rdserver.diagnostics

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service

/** Sends diagnostic files (logs, dumps) of the backend to one client; a service of that client's session. */
class BackendFileTransmissionHost(val session: ClientAppSession) {
  companion object {
    fun getInstance(session: ClientAppSession): BackendFileTransmissionHost = session.service()
  }
}
