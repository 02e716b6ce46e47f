package com.jetbrains.rd.platform.codeWithMe.transport

import com.intellij.openapi.diagnostic.Logger

internal val channelLogger: Logger = Logger.getInstance(FrameChannel::class.java)
