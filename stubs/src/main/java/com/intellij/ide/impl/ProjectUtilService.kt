// Stand-in for the host platform: project window helpers, a project service that a plug-in may replace.
package com.intellij.ide.impl

import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.WindowManager

open class ProjectUtilService(protected val project: Project) {
  /** Brings the project's frame to the front, if it has one. */
  open fun focusProjectWindow(stealFocusIfAppInactive: Boolean) {
    WindowManager.getInstance().getFrame(project)?.toFront()
  }
}
