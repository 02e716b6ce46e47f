package com.jetbrains.rdserver.lobby

import com.jetbrains.rd.platform.codeWithMe.session.SessionToken

/** The connections that [PortListenerService] listens for go to the backend's connection manager. */
typealias ConnectionManager = com.jetbrains.rdserver.connection.ConnectionManager

/** Which port guests connect to. */
sealed class PortSpec(val port: Int)

/** This port exactly. */
class FixedPortSpec(port: Int) : PortSpec(port)

/** The first free port from this one up; 0 lets the system choose one. */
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
