package com.jetbrains.rdserver.portForwarding.remoteDev.ui

/** The columns of a row of the ports tab, in order. */
enum class PortForwardingBackendControlCenterColumns {
  STATUS, FORWARD_PORT_PREFIX_TEXT, FORWARD_PORT_NUMBER, ARROW_TEXT, FORWARD_TO_PREFIX_TEXT, FORWARD_TO_VALUE, NAME
}
