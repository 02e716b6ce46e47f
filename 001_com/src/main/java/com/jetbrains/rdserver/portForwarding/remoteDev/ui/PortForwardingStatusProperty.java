package com.jetbrains.rdserver.portForwarding.remoteDev.ui;

import com.jetbrains.rd.util.reactive.Property;

import javax.swing.Icon;

/** The status of a row of the ports tab and the icon shown for it. */
public final class PortForwardingStatusProperty {
  private final Property<PortForwardingStatus> status = new Property<>(PortForwardingStatus.Pending.INSTANCE);
  private final Property<Icon> icon = new Property<>(PortForwardingStatus.Pending.INSTANCE.getDefaultIcon());

  public Property<PortForwardingStatus> getStatus() {
    return status;
  }

  public Property<Icon> getIcon() {
    return icon;
  }
}
