package com.jetbrains.rdserver.terminal

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import org.jetbrains.plugins.terminal.TerminalWidget

/** Shares the backend's terminals with the guests and shows which ones are shared. */
@Service(Service.Level.PROJECT)
class BackendTerminalManager(private val project: Project) {
  /** Shows on the terminal's tab whether it is shared. */
  fun updateTerminalSharingPresentation(widget: TerminalWidget) {
    val connector = widget.ttyConnector as? BackendTtyConnector ?: return
    widget.labels.remove(SHARED_LABEL)
    if (connector.shared.value) widget.labels.add(SHARED_LABEL)
  }

  /** Shares the terminal with the guests or makes it private again. */
  fun updateTerminalSharingState(widget: TerminalWidget, shared: Boolean) {
    val connector = widget.ttyConnector as? BackendTtyConnector ?: return
    connector.shared.set(shared)
    updateTerminalSharingPresentation(widget)
  }

  companion object {
    const val SHARED_LABEL: String = "Shared"
    const val SHARE_LABEL: String = "Share"

    fun getInstance(project: Project): BackendTerminalManager = project.service()

    /** Offers to share the terminal until the disposable is disposed. */
    fun addShareTerminalLabel(widget: TerminalWidget, parentDisposable: Disposable) {
      widget.labels.add(SHARE_LABEL)
      Disposer.register(parentDisposable) { widget.labels.remove(SHARE_LABEL) }
    }
  }
}
