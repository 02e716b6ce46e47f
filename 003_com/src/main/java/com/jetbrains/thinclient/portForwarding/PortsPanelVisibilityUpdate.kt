/*
 * Detaches a port component from the suitable-ports container, then recomputes whether the ports
 * panel holder is visible.
 */
package com.jetbrains.thinclient.portForwarding

import com.jetbrains.codeWithMe.model.SessionPortForwarding
import javax.swing.JComponent

internal class PortsPanelVisibilityUpdate(
  private val portsPanel: ThinClientPortForwardingPanelWidget,
  private val portComponent: JComponent,
  private val pfModel: SessionPortForwarding
) : () -> Unit {
  /**
   * Example: flag 0 with no available ports gives false xor true, so the holder is shown; a
   * non-zero flag hides it then.
   */
  override fun invoke() {
    // Read on each call, so a changed flag applies at the next update.
    val flag = ThinClientPortForwardingPanelWidget.portsFlag()
    portsPanel.suitablePortsComponent.remove(portComponent)
    // A non-zero flag inverts the "no available ports" check
    portsPanel.myPortsPanelHolder.isVisible = (flag != 0) xor pfModel.availablePorts.isEmpty()
  }
}
