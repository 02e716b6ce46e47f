// Stand-in for the host platform: the roots of one module, from its module entity.
package com.intellij.openapi.roots

import com.intellij.openapi.module.Module
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.platform.backend.workspace.virtualFile
import com.intellij.platform.workspace.jps.entities.ModuleEntity
import com.intellij.platform.workspace.jps.entities.ModuleId

class ModuleRootManager private constructor(private val module: Module) {
  /** The content roots that exist. */
  val contentRoots: Array<VirtualFile>
    get() = WorkspaceModel.getInstance(module.project).currentSnapshot.resolve(ModuleId(module.name))
      ?.contentRoots.orEmpty().mapNotNull { it.virtualFile }.toTypedArray()

  companion object {
    @JvmStatic
    fun getInstance(module: Module): ModuleRootManager = ModuleRootManager(module)
  }
}
