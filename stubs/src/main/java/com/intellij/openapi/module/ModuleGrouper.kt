// Stand-in for the host platform: how the modules of a project are grouped.
package com.intellij.openapi.module

import com.intellij.openapi.project.Project

class ModuleGrouper private constructor(private val project: Project) {
  fun getAllModules(): List<Module> = ModuleManager.getInstance(project).modules.toList()

  companion object {
    fun instanceFor(project: Project): ModuleGrouper = ModuleGrouper(project)
  }
}
