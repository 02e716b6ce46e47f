package com.jetbrains.thinclient.unattendedHost.controlCenter

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.CustomComponentAction
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.Key
import com.jetbrains.thinclient.CodeWithMeGuestBundle
import com.jetbrains.thinclient.unattendedHost.controlCenter.ui.HostLabelDropdown
import javax.swing.JComponent

/** The control center's label of the unattended host: its name and status; clicking it tells the status in full. */
class UnattendedHostMenuLabelAction : AnAction(), CustomComponentAction {
  override fun createCustomComponent(presentation: Presentation, place: String): JComponent =
    HostLabelDropdown(this, place, presentation)

  override fun actionPerformed(e: AnActionEvent) {
    val update = e.presentation.getClientProperty(STATUS_KEY) ?: return
    Messages.showInfoMessage(update.message ?: "", CodeWithMeGuestBundle.message("unattended.host.status.title"))
  }

  companion object {
    /** The host's status on the label's presentation. */
    @JvmField
    val STATUS_KEY: Key<StatusLabelUpdate> = Key.create("UnattendedHostMenuLabelAction.status")

    /** Shows the host's status on the label. */
    fun updateStatus(presentation: Presentation, update: StatusLabelUpdate) {
      presentation.putClientProperty(STATUS_KEY, update)
    }
  }
}
