package com.intellij.cwm.plugin.common.telephony

import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.ui.content.ContentFactory
import javax.swing.JPanel

/** Opens the call window: the tool window that shows the call's page. */
internal object OpenCallWindowAction {
  const val CALL_TOOL_WINDOW_ID: String = "CodeWithMeCall"

  /** Shows the call window; false if it is not registered. */
  fun openCallWindow(project: Project): Boolean {
    val toolWindow = ToolWindowManager.getInstance(project).getToolWindow(CALL_TOOL_WINDOW_ID) ?: return false
    toolWindow.show()
    return true
  }
}

/** Fills the call window with the call's page, or leaves it empty while there is no call. */
internal class CallToolWindowFactory : ToolWindowFactory {
  override fun createToolWindowContent(project: Project, toolWindow: ToolWindow) {
    val component = TelephonyManager.getInstance(project).session?.browser?.component ?: JPanel()
    toolWindow.contentManager.addContent(ContentFactory.getInstance().createContent(component, "", false))
  }
}
