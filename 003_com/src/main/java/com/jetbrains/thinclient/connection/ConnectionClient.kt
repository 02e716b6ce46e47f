package com.jetbrains.thinclient.connection

import com.intellij.openapi.components.service
import com.jetbrains.thinclient.connection.guest.ConnectionError
import com.jetbrains.thinclient.connection.guest.ConnectionFailure
import com.jetbrains.thinclient.connection.guest.ConnectionRequest
import com.jetbrains.thinclient.connection.guest.ConnectionResult
import com.jetbrains.thinclient.connection.guest.ConnectionSuccess
import com.jetbrains.thinclient.guest.GuestConnectionHandler
import com.jetbrains.thinclient.guest2.SessionGateRegistry
import java.net.URI
import java.net.URISyntaxException

/** Turns a request to connect into the connection to run, or tells why there is none to run. */
object ConnectionClient {
  fun requestConnection(request: ConnectionRequest): ConnectionResult {
    if (service<SessionGateRegistry>().gate.isOpen) return ConnectionSuccess
    val uri = try {
      URI(request.url)
    }
    catch (e: URISyntaxException) {
      return ConnectionError(e.reason, e.input)
    }
    if (uri.host == null || uri.port < 0) return ConnectionFailure
    return GuestConnectionHandler(request.userName, uri)
  }
}
