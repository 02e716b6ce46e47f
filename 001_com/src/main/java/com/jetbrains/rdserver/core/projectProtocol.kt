package com.jetbrains.rdserver.core

import com.intellij.openapi.client.ClientProjectSession
import com.jetbrains.rd.framework.IProtocol

/** The protocol that the project's models shown to this session's client live in: the client's own protocol. */
fun ClientProjectSession.getProtocolModel(): IProtocol = appSession.protocol
