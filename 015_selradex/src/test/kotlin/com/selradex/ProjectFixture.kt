package com.selradex

import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.platform.backend.workspace.toVirtualFileUrl
import com.intellij.platform.workspace.jps.entities.ModuleEntity
import com.intellij.platform.workspace.storage.EntitySource
import host.HostApplication
import host.HostProject
import kotlinx.coroutines.runBlocking
import java.nio.file.Path

/** A folder opened as a project (its open activities run), to which modules are added as in the workspace model. */
class ProjectFixture(root: Path) {
  private object TestSource : EntitySource

  val project: HostProject = runBlocking { HostProject.open(root, HostApplication.start()) }

  fun file(path: Path): VirtualFile = LocalFileSystem.getInstance().findFileByNioFile(path)!!

  /** Adds the modules (name to content root) in one change of the model. */
  fun addModules(vararg modules: Pair<String, Path>): List<Module> {
    val model = WorkspaceModel.getInstance(project)
    model.updateProjectModel("add modules") { storage ->
      for ((name, contentRoot) in modules) {
        val url = file(contentRoot).toVirtualFileUrl(model.getVirtualFileUrlManager())
        storage.addEntity(ModuleEntity(name, TestSource) { contentRoots = listOf(url) })
      }
    }
    return modules.map { ModuleManager.getInstance(project).findModuleByName(it.first)!! }
  }

  fun waitFor(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition()) {
      check(System.currentTimeMillis() < deadline) { "timed out" }
      Thread.sleep(20)
    }
  }
}
