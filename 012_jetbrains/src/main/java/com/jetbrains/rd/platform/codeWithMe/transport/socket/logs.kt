package com.jetbrains.rd.platform.codeWithMe.transport.socket

import com.intellij.openapi.diagnostic.Logger

internal val logger: Logger = Logger.getInstance(SocketChannelConnection::class.java)

internal object HeartbeatLogs {
  private val logger = Logger.getInstance("#com.jetbrains.rd.platform.codeWithMe.transport.socket.HeartbeatTransport")

  fun logger(): Logger = logger
}
