package com.jetbrains.rdserver.core

import com.intellij.openapi.client.ClientProjectSession
import com.jetbrains.rd.framework.IProtocol

/** The protocol the project's models shown to the session's client live in. */
val ClientProjectSession.protocolModel: IProtocol
  get() = getProtocolModel()
