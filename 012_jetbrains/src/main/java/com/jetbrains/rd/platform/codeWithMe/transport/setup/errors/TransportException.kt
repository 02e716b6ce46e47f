package com.jetbrains.rd.platform.codeWithMe.transport.setup.errors

/** No transport could be set up. */
class TransportException(message: String) : Exception(message)
