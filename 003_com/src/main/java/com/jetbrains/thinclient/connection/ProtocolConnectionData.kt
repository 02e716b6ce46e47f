package com.jetbrains.thinclient.connection

import kotlinx.coroutines.flow.MutableStateFlow

/** What the guest knows of an established connection. */
class ProtocolConnectionData(val sessionInfo: SessionInfo, val pingTracker: PingTracker) {
  /** The session as the connection opened it: the user, how the connection goes, the protocol's version. */
  data class SessionInfo(val userId: String, val connectionKind: String, val protocolVersion: Int)

  /** Round-trip times in milliseconds: straight to the host, and through the host's UI thread. */
  class PingTracker {
    val pingDirect: MutableStateFlow<Long> = MutableStateFlow(0)
    val pingUiThread: MutableStateFlow<Long> = MutableStateFlow(0)
  }
}
