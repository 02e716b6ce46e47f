package com.jetbrains.rd.platform.codeWithMe.portForwarding;

import java.util.List;

/** Keeps the forwarded ports: lists them and stops forwarding them. */
public interface PortForwardingManager {
  boolean isPortForwardingEnabled();

  /** Stops forwarding the port; false if it was not forwarded here. */
  boolean removePort(ForwardedPort port);

  List<ForwardedPort> getPorts();

  List<ForwardedPort> getPorts(String label);

  List<ForwardedPort> getPorts(int hostPortNumber);
}
