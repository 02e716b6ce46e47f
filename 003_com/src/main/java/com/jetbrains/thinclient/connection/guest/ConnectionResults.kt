package com.jetbrains.thinclient.connection.guest

/** A request to connect the user to the host at the URL. */
data class ConnectionRequest(val userName: String, val url: String)

/** What came of a connection request. */
interface ConnectionResult

/** The client is connected already. */
object ConnectionSuccess : ConnectionResult

/** The URL names no host to connect to. */
object ConnectionFailure : ConnectionResult

/** The URL cannot be read, with the reason and its details. */
data class ConnectionError(val message: String, val details: String) : ConnectionResult
