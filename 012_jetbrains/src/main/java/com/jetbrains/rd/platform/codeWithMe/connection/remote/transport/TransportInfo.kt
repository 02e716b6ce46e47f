package com.jetbrains.rd.platform.codeWithMe.connection.remote.transport

import com.jetbrains.codeWithMe.transport.TransportType

/** How a wire is carried. */
data class TransportInfo(val transportType: TransportType)
