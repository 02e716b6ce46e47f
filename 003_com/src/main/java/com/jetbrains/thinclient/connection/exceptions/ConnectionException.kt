package com.jetbrains.thinclient.connection.exceptions

/** A session that its transport could not carry. */
class ConnectionException(message: String) : Exception(message)
