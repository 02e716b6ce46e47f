package com.jetbrains.rd.platform.codeWithMe.transport

/** The answer to a client's connection request. */
enum class ConnectionStatus { ACCEPTED, DENIED, PASSWORD_REQUIRED, GUESTS_NOT_ACCEPTED }
