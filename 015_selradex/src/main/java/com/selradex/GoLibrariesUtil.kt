package com.selradex

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.RootsChangeRescanningInfo
import com.intellij.openapi.roots.ProjectRootManagerEx

object GoLibrariesUtil {
  /**
   * Makes a change that alters the project's Go libraries: the change runs as a roots change (so the roots are
   * worked out again), then [afterChange] runs.
   */
  @JvmStatic
  fun updateLibraries(project: Project, rescanningInfo: RootsChangeRescanningInfo, change: Runnable, afterChange: Runnable) {
    ApplicationManager.getApplication().runWriteAction {
      ProjectRootManagerEx.getInstanceEx(project).makeRootsChange(change, rescanningInfo)
    }
    afterChange.run()
  }
}
