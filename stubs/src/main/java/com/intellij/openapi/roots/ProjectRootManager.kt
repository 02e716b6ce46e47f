// Stand-in for the host platform: the roots of a project, and the changes of them.
package com.intellij.openapi.roots

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.RootsChangeRescanningInfo
import com.intellij.openapi.vfs.VirtualFile

abstract class ProjectRootManager {
  abstract val contentRoots: Array<VirtualFile>

  abstract val fileIndex: ProjectFileIndex

  companion object {
    @JvmStatic
    fun getInstance(project: Project): ProjectRootManager = project.service<ProjectRootManagerEx>()
  }
}

@Service(Service.Level.PROJECT)
class ProjectRootManagerEx(private val project: Project) : ProjectRootManager() {
  override val contentRoots: Array<VirtualFile>
    get() = ModuleManager.getInstance(project).modules.flatMap { ModuleRootManager.getInstance(it).contentRoots.asList() }.toTypedArray()

  override val fileIndex: ProjectFileIndex = ProjectFileIndex(project)

  /** Runs the change between the before and after roots-change messages on the project's bus. */
  fun makeRootsChange(change: Runnable, @Suppress("UNUSED_PARAMETER") info: RootsChangeRescanningInfo) {
    val publisher = project.messageBus.syncPublisher(ModuleRootListener.TOPIC)
    val event = ModuleRootEvent(project, false)
    publisher.beforeRootsChange(event)
    change.run()
    publisher.rootsChanged(event)
  }

  companion object {
    @JvmStatic
    fun getInstanceEx(project: Project): ProjectRootManagerEx = project.service()
  }
}
