package com.jetbrains.codeWithMe.transport

/** How a transport reaches the other side: the same kinds as [com.jetbrains.codeWithMe.connection.TransportType]. */
typealias TransportType = com.jetbrains.codeWithMe.connection.TransportType
