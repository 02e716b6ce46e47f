package com.jetbrains.rdserver.portForwarding

/** Limits of port forwarding. */
object PortForwardingConfiguration {
  /** The port numbers that may be forwarded. */
  val validPortsRange: IntRange
    @JvmName("validPortsRange") get() = 1..65535

  fun getValidPortsRange(): IntRange = validPortsRange
}
