package com.jetbrains.rdserver.diagnostics

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service

/** The file transmission host of one client, a service of that client's session; it holds the session and sends nothing. */
class BackendFileTransmissionHost(val session: ClientAppSession) {
  companion object {
    fun getInstance(session: ClientAppSession): BackendFileTransmissionHost = session.service()
  }
}
