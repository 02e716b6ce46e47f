package com.selradex.vgo.project.workspaceModel

import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.platform.backend.workspace.virtualFile
import com.intellij.platform.workspace.jps.entities.ModuleId
import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.EntityStorage
import com.intellij.util.containers.MultiMap
import com.selradex.vgo.project.VgoDependencyImpl
import com.selradex.vgo.project.VgoModule
import com.selradex.vgo.project.VgoStandaloneModule
import com.selradex.vgo.project.VgoWorkspace
import com.selradex.vgo.project.VgoWorkspaceModule
import com.selradex.vgo.project.workspaceModel.entities.VgoDependencyEntity
import com.selradex.vgo.project.workspaceModel.entities.VgoStandaloneModuleEntity
import com.selradex.vgo.project.workspaceModel.entities.VgoWorkspaceEntity
import com.selradex.vgo.project.workspaceModel.entities.VgoWorkspaceModuleEntity

/** The source of the Go modules' entities: an update replaces them all. */
object GoLandEntitySource : EntitySource

/**
 * The Go modules kept in the storage, under the IDE module they belong to. A module whose folder (or whose
 * workspace's go.work) no longer exists is given as null.
 */
internal fun EntityStorage.convertAllEntitiesToRegistryObjects(): MultiMap<ModuleId, VgoModule?> {
  val result = MultiMap<ModuleId, VgoModule?>()
  val dependencies = entities(VgoDependencyEntity::class.java).toList()
  val replacements = dependencies.mapNotNull { it.replacement }.toSet()
  val topLevel = dependencies.filter { it !in replacements }

  for (entity in entities(VgoStandaloneModuleEntity::class.java)) {
    val module = entity.root.virtualFile?.let { root ->
      VgoStandaloneModule(entity.importPath, root, entity.goVersion, topLevel.filter { it.module == entity }.map { it.toDependency() })
    }
    result.putValue(entity.module, module)
  }

  val workspaceModules = entities(VgoWorkspaceModuleEntity::class.java).toList()
  for (workspaceEntity in entities(VgoWorkspaceEntity::class.java)) {
    val workspaceDependencies = topLevel.filter { it.workspace == workspaceEntity }
    val workspace = workspaceEntity.entryFile.virtualFile?.let { goWork ->
      VgoWorkspace(goWork, workspaceDependencies.filter { it.mainModule }.map { it.toDependency() }, workspaceDependencies.map { it.toDependency() })
    }
    for (moduleEntity in workspaceModules.filter { it.workspace == workspaceEntity }) {
      val module = workspace?.let { moduleEntity.root.virtualFile?.let { root -> VgoWorkspaceModule(it, moduleEntity.importPath, root, moduleEntity.goVersion) } }
      result.putValue(workspaceEntity.module, module)
    }
  }
  return result
}

private fun VgoDependencyEntity.toDependency(): VgoDependencyImpl =
  VgoDependencyImpl(importPath, version, root?.virtualFile, replacement?.toDependency())

/** Restores the registry of Go modules from the workspace model once a project is open. */
internal class VgoModulesRestoreActivity : ProjectActivity {
  override suspend fun execute(project: Project) = VgoWorkspaceModelUpdater(project).restoreModulesRegistry()
}
