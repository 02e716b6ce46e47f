package com.jetbrains.rdserver.portForwarding.remoteDev.ui

import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rdserver.CodeWithMePluginBundle

/** Which list of the ports tab a port is shown in, with the words before its two port fields. */
sealed class ForwardedPortUiKind(private val portPrefixKey: String, private val toPrefixKey: String) {
  /** A client's port forwarded to the host. */
  object Reversed : ForwardedPortUiKind("port.forwarding.reversed.port.prefix", "port.forwarding.reversed.to.prefix")

  /** A host port forwarded to the client. */
  object Direct : ForwardedPortUiKind("port.forwarding.direct.port.prefix", "port.forwarding.direct.to.prefix")

  /** A host port exposed under a URL. */
  object Exposed : ForwardedPortUiKind("port.forwarding.exposed.port.prefix", "port.forwarding.exposed.to.prefix")

  val forwardedPortPrefix: String get() = CodeWithMePluginBundle.message(portPrefixKey)

  val forwardedToPrefix: String get() = CodeWithMePluginBundle.message(toPrefixKey)

  /** The kind of a port forwarded with the configuration. */
  fun toForwardedPortUiKind(configuration: PortConfiguration): ForwardedPortUiKind = when {
    configuration.isPerClientReversedForwardedPort -> Reversed
    configuration.isExposedPort -> Exposed
    else -> Direct
  }
}
