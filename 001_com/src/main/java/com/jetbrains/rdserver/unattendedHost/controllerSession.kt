package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.application.Application
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.service

/** The session of the client that controls the IDE: a guest given full control, else the local user's. */
fun Application.getControllerSession(): ClientAppSession {
  val sessions = service<ClientSessionsManager<*>>().getSessions(ClientKind.CONTROLLER).filterIsInstance<ClientAppSession>()
  return sessions.firstOrNull { !it.isLocal } ?: sessions.first()
}
