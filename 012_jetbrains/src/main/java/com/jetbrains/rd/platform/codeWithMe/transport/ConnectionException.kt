package com.jetbrains.rd.platform.codeWithMe.transport

/** A connection request that is not accepted, with the status the client is told. */
class ConnectionException(val status: ConnectionStatus, message: String) : Exception(message)
