package com.jetbrains.rdserver.portForwarding.internal

import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortForwardingManager

/** The ports forwarded for one client's session (a service of the session). */
internal class PerClientPortForwardingManagerImpl : PortForwardingManagerImpl(), PerClientPortForwardingManager
