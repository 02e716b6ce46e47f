package com.jetbrains.rdserver.ports

import com.jetbrains.rdserver.lobby.DefaultPortSpec

/** Which port guests connect to: the lobby's port specs. */
typealias PortSpec = com.jetbrains.rdserver.lobby.PortSpec

/** This port exactly. */
typealias FixedPort = com.jetbrains.rdserver.lobby.FixedPortSpec

object PortDefaults {
  /** The port the host listens on when the command line gives none. */
  val DEFAULT: PortSpec = DefaultPortSpec.instance
}
