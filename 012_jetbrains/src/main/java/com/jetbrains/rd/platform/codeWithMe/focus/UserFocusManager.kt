package com.jetbrains.rd.platform.codeWithMe.focus

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindowManager
import com.jetbrains.codeWithMe.model.RdToolWindowFocusLocation

/** The local user's focus in a project: which tool window is active, and showing another user's focus. */
@Service(Service.Level.PROJECT)
class UserFocusManager(private val project: Project) {
  /** The id of the tool window the local user has active, or null. */
  val currentActiveToolWindowId: String?
    get() = ToolWindowManager.getInstance(project).activeToolWindowId

  /** Shows the tool window at the head of the location's path; false if there is no such tool window. */
  fun highlightFocus(location: RdToolWindowFocusLocation): Boolean {
    val id = location.path.firstOrNull() ?: return false
    val toolWindow = ToolWindowManager.getInstance(project).getToolWindow(id) ?: return false
    toolWindow.show()
    return true
  }

  companion object {
    fun getInstance(project: Project): UserFocusManager = project.service()
  }
}
