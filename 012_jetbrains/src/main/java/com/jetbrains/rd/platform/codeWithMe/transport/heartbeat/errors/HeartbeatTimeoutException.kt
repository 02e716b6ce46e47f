package com.jetbrains.rd.platform.codeWithMe.transport.heartbeat.errors

import java.io.IOException

/** No data arrived over a transport within the heartbeat timeout. */
class HeartbeatTimeoutException(message: String) : IOException(message)
