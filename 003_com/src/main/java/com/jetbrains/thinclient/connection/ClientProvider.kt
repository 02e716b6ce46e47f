package com.jetbrains.thinclient.connection

/** Where the client connects to: the link (URL) of the host. */
data class ClientProvider(val url: String) {
  fun withUrl(url: String): ClientProvider = copy(url = url)
}
