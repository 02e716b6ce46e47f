package com.jetbrains.rd.platform.codeWithMe.portForwarding

/** Whether the port is exposed under a URL. */
fun isExposedPort(configuration: PortConfiguration): Boolean = configuration.isExposedPort

/** Whether the port is a host port forwarded over TCP (for all clients or for one). */
fun isForwardedPort(configuration: PortConfiguration): Boolean =
  configuration is PortConfiguration.TcpForwarding && configuration.type != TcpForwardingType.PER_CLIENT_REVERSED
