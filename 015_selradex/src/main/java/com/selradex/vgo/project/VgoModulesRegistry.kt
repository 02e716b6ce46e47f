package com.selradex.vgo.project

import com.intellij.openapi.components.service
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.selradex.vgo.project.workspaceModel.VgoWorkspaceModelUpdater
import java.util.concurrent.ConcurrentHashMap

/** The Go modules of each IDE module, by their root folders; written to the workspace model and restored from it. */
class VgoModulesRegistry(private val project: Project) {
  private val modules = ConcurrentHashMap<Module, Map<VirtualFile, VgoModule>>()

  fun getModules(module: Module): Collection<VgoModule> = modules[module]?.values.orEmpty()

  /** Takes the modules kept in the workspace model, without writing them back. */
  fun restoreModules(module: Module, modulesInRoots: Map<VirtualFile, VgoModule>) {
    modules[module] = modulesInRoots
  }

  /** Sets the Go modules found for an IDE module and writes all modules to the workspace model. */
  fun updateModules(module: Module, vgoModules: Collection<VgoModule>) {
    modules[module] = vgoModules.associateBy { it.root }
    VgoWorkspaceModelUpdater(project).update()
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): VgoModulesRegistry = project.service()
  }
}
