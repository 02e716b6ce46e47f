/*
 * Action that notifies the project's message-bus subscribers that the tool windows changed.
 */
package com.jetbrains.rdserver.internal

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.ui.viewModel.extraction.ToolWindowViewModelListener

internal class ReloadAllClientToolWindows: DumbAwareAction()  {
  /**
   * Without a project the action does nothing; the suppression covers the unstable listener API.
   */
  @Suppress("UnstableApiUsage")
  override fun actionPerformed(e: AnActionEvent) {
    (e.project ?: return).messageBus.syncPublisher(ToolWindowViewModelListener.TOPIC).toolWindowsChanged()
  }
}
