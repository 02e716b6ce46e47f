// Stand-in for the host platform: which module a file belongs to, by the modules' content roots.
package com.intellij.openapi.roots

import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile

class ProjectFileIndex internal constructor(private val project: Project) {
  /** The module whose content root is the nearest folder holding the file, or null. */
  fun getModuleForFile(file: VirtualFile): Module? =
    ModuleManager.getInstance(project).modules
      .flatMap { module -> ModuleRootManager.getInstance(module).contentRoots.map { it to module } }
      .filter { (root, _) -> VfsUtilCore.isAncestor(root, file, false) }
      .maxByOrNull { (root, _) -> root.path.length }?.second

  companion object {
    @JvmStatic
    fun getInstance(project: Project): ProjectFileIndex = ProjectRootManager.getInstance(project).fileIndex
  }
}
