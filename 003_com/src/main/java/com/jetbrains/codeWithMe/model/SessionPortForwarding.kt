package com.jetbrains.codeWithMe.model

import java.util.concurrent.CopyOnWriteArraySet

/** The ports of the host that the session forwards to the client. */
class SessionPortForwarding {
  val availablePorts: MutableSet<Int> = CopyOnWriteArraySet()
}
