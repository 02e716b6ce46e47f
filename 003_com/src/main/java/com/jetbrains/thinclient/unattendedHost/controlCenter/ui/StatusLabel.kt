package com.jetbrains.thinclient.unattendedHost.controlCenter.ui

import com.intellij.ui.components.JBLabel
import javax.swing.Icon

/** Shows the host's status as an icon, with its message as the tooltip. */
open class StatusLabel : JBLabel() {
  open fun updateStatus(status: Icon?, message: String?) {
    icon = status
    toolTipText = message
  }
}
