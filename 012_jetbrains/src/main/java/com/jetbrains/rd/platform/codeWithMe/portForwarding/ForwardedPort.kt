package com.jetbrains.rd.platform.codeWithMe.portForwarding

import javax.swing.Icon

/** A port of the host made reachable from a client (or a client's port made reachable from the host). */
interface ForwardedPort {
  val portNumber: Int
  val labels: Set<String>
  val configuration: PortConfiguration
  val presentation: PortPresentation
}

/** How a forwarded port is shown to users; name and description may be edited in the ports tab. */
class PortPresentation(
  var name: String? = null,
  var description: String? = null,
  var icon: Icon? = null,
  var tooltip: String? = null,
)

/** How a port is forwarded: over TCP, or exposed under a URL. */
interface PortConfiguration {
  interface TcpForwarding : PortConfiguration {
    val type: TcpForwardingType
  }

  interface UrlExposure : PortConfiguration {
    val exposedUrl: String
  }
}

/** Whether a TCP port is forwarded for all clients, for one client, or from one client back to the host. */
enum class TcpForwardingType { GLOBAL, PER_CLIENT, PER_CLIENT_REVERSED }

val PortConfiguration.isGlobalForwardedPort: Boolean
  get() = this is PortConfiguration.TcpForwarding && type == TcpForwardingType.GLOBAL

val PortConfiguration.isPerClientReversedForwardedPort: Boolean
  get() = this is PortConfiguration.TcpForwarding && type == TcpForwardingType.PER_CLIENT_REVERSED

val PortConfiguration.isExposedPort: Boolean
  get() = this is PortConfiguration.UrlExposure

/** Thrown when a port is forwarded a second time. */
class PortAlreadyForwardedException(message: String, val port: ForwardedPort) : IllegalStateException(message)
