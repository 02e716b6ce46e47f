package com.jetbrains.rd.platform.codeWithMe.portForwarding;

import com.intellij.openapi.client.ClientAppSession;

/** The ports forwarded for one client's session, a service of that session. */
public interface PerClientPortForwardingManager extends PortForwardingManager {
  static PerClientPortForwardingManager getInstance(ClientAppSession session) {
    PerClientPortForwardingManager manager = session.getService(PerClientPortForwardingManager.class);
    if (manager == null) throw new IllegalStateException("No port forwarding for " + session);
    return manager;
  }
}
