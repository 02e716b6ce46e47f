package com.jetbrains.rdserver.portForwarding.remoteDev.ui

import com.intellij.util.ui.EmptyIcon
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rdserver.CodeWithMePluginBundle
import javax.swing.Icon

/** Where the forwarding of a port of the ports tab stands. */
sealed class PortForwardingStatus {
  object Success : PortForwardingStatus()

  /** Not forwarded yet: the local socket has no port. */
  object Pending : PortForwardingStatus() {
    val defaultIcon: Icon = EmptyIcon.create(16)

    fun getMessage(port: ForwardedPort?): String =
      CodeWithMePluginBundle.message("port.forwarding.status.pending", port?.portNumber?.toString().orEmpty())
  }

  class Error(val reason: String) : PortForwardingStatus()
}
