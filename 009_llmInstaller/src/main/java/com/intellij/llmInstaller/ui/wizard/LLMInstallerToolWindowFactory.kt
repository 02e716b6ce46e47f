package com.intellij.llmInstaller.ui.wizard

import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.ui.content.ContentFactory

/**
 * The AI Assistant tool window while the plug-in is not installed: the install wizard.
 */
internal class LLMInstallerToolWindowFactory : ToolWindowFactory {
  override fun createToolWindowContent(project: Project, toolWindow: ToolWindow) {
    toolWindow.contentManager.addContent(ContentFactory.getInstance().createContent(LLMInstallerWizardPanel(project), "", false))
  }
}
