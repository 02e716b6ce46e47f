package com.jetbrains.rdserver.portForwarding.internal.configuration

import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.TcpForwardingType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState

/** What a user asked of a TCP forwarding: the local port number they would like. */
class TcpForwardingAttributes(val preferredPortNumber: Int)

/** A host port forwarded over TCP to one client, where a local socket gets a port (the preferred one if free). */
class PerClientTcpForwardingConfigurationImpl(val attributes: TcpForwardingAttributes) : PortConfiguration.TcpForwarding {
  override val type: TcpForwardingType get() = TcpForwardingType.PER_CLIENT

  @Volatile
  var serverSocketPortState: ServerSocketPortState = ServerSocketPortState.NotAssigned
}

/** A client's port forwarded over TCP back to the host, where a local socket gets a port (the preferred one if free). */
class PerClientTcpReversedForwardingConfigurationImpl(val attributes: TcpForwardingAttributes) : PortConfiguration.TcpForwarding {
  override val type: TcpForwardingType get() = TcpForwardingType.PER_CLIENT_REVERSED

  @Volatile
  var serverSocketPortState: ServerSocketPortState = ServerSocketPortState.NotAssigned
}

/** A host port exposed under a URL. */
class UrlExposureConfigurationImpl(override val exposedUrl: String) : PortConfiguration.UrlExposure
