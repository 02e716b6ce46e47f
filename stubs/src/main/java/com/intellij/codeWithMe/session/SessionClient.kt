// Stand-in for the host platform: a session's client of the lobby server, which reports guests coming and going; the stand-in reports nowhere.
package com.intellij.codeWithMe.session

class SessionClient {
  /** Reports a guest connected over a transport of the kind. */
  suspend fun reportConnected(transportType: Enum<*>, clientAnonymizedInstallId: String, connectedClientMoniker: String?,
                              connectedUserSubject: String?) = Unit

  /** Reports a guest gone after the given time, and why. */
  suspend fun reportDisconnected(transportType: Enum<*>, clientConnectionDurationInMillis: Long, disconnectReason: String?,
                                 clientAnonymizedInstallId: String, disconnectedClientMoniker: String?, disconnectedUserSubject: String?) = Unit
}
