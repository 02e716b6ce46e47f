package com.jetbrains.rdserver.lobby

import com.jetbrains.rd.platform.codeWithMe.session.SessionToken

/** The connections that [PortListenerService] listens for go to the backend's connection manager. */
typealias ConnectionManager = com.jetbrains.rdserver.connection.ConnectionManager

/** Which port guests connect to. */
sealed class PortSpec(val port: Int)

/** This port, or the first free one above it. */
class FixedPortSpec(port: Int) : PortSpec(port)

/** This port exactly; 0 lets the system choose a free one. */
class RandomPortSpec(port: Int = 0) : PortSpec(port)

object DefaultPortSpec {
  /** A port the system chooses. */
  val instance: PortSpec = RandomPortSpec()
}

/** No token: a guest may join without presenting one. */
class NoSessionToken private constructor() : SessionToken {
  companion object {
    val instance: NoSessionToken = NoSessionToken()
  }
}
