// Stand-in for the host platform: a frontend's protocol with its backend, per session.
@file:JvmName("FrontendProtocolsKt")
package com.jetbrains.rdclient.client

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.Protocol
import java.util.Collections
import java.util.WeakHashMap

private val protocols: MutableMap<ClientAppSession, IProtocol> = Collections.synchronizedMap(WeakHashMap())

/** The protocol of the frontend's session with the backend, the same one on each call. */
fun ClientAppSession.getProtocol(): IProtocol = protocols.getOrPut(this) { Protocol(clientId.value) }

/** The frontend's session of the project with the backend; fails where the project has none. */
val Project.frontendProjectSession: ClientProjectSession
  get() = service<ClientSessionsManager<*>>().getSessions(ClientKind.REMOTE).firstOrNull() as ClientProjectSession?
          ?: error("No frontend session of $this")

/** The protocol whose models the project session works with: its application session's. */
val ClientProjectSession.protocolModel: IProtocol
  get() = appSession.getProtocol()
