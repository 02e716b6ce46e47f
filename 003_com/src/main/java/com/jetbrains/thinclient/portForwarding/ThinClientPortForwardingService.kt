package com.jetbrains.thinclient.portForwarding

import com.jetbrains.codeWithMe.model.SessionPortForwarding

/** Per project: the ports the session forwards, and the panel that lists them. */
class ThinClientPortForwardingService {
  val model: SessionPortForwarding = SessionPortForwarding()
  val widget: ThinClientPortForwardingPanelWidget by lazy { ThinClientPortForwardingPanelWidget(model) }
}
