package com.jetbrains.rd.platform.codeWithMe.portForwarding.socket

/** Whether the local socket of a forwarded port got its port number. */
sealed class ServerSocketPortState {
  object NotAssigned : ServerSocketPortState()

  class Assigned(val port: Int) : ServerSocketPortState()

  class FailedToAssign(val reason: String) : ServerSocketPortState()
}
