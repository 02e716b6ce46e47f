// Stand-in for the host platform: the modules of a project, one for each module entity of its workspace model.
package com.intellij.openapi.module

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.platform.workspace.jps.entities.ModuleEntity
import com.intellij.platform.workspace.jps.entities.ModuleId
import com.intellij.workspaceModel.ide.legacyBridge.ModuleBridge
import java.util.concurrent.ConcurrentHashMap

@Service(Service.Level.PROJECT)
class ModuleManager(private val project: Project) {
  private val bridges = ConcurrentHashMap<ModuleId, ModuleBridge>()

  val modules: Array<Module>
    get() = WorkspaceModel.getInstance(project).currentSnapshot.entities(ModuleEntity::class.java)
      .map { bridge(it.symbolicId) }.toList().toTypedArray()

  fun findModuleByName(name: String): Module? = modules.firstOrNull { it.name == name }

  internal fun bridge(id: ModuleId): ModuleBridge = bridges.getOrPut(id) { Bridge(id, project) }

  private class Bridge(override val moduleEntityId: ModuleId, private val project: Project) : ModuleBridge {
    override fun getName(): String = moduleEntityId.name

    override fun getProject(): Project = project

    override fun toString(): String = "Module(${getName()})"
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): ModuleManager = project.service()
  }
}
