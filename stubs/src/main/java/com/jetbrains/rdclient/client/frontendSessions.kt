// Stand-in for the host platform: a frontend's sessions with backends.
@file:JvmName("FrontendSessionsKt")
package com.jetbrains.rdclient.client

import com.intellij.openapi.application.Application
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.service

/** The application's sessions that are not the local user's: those a frontend holds with its backends. */
fun Application.getFrontendSessions(): List<ClientAppSession> =
  service<ClientSessionsManager<*>>().getSessions(ClientKind.REMOTE).filterIsInstance<ClientAppSession>()
