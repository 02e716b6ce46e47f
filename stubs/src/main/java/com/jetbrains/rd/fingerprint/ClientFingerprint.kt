// Stand-in for the host platform: what a client leaves with a host it connected to.
package com.jetbrains.rd.fingerprint

import java.net.URI

data class ClientFingerprint(val server: URI, val key: String) {
  companion object {
    fun from(server: URI, key: String): ClientFingerprint = ClientFingerprint(server, key)
  }
}
