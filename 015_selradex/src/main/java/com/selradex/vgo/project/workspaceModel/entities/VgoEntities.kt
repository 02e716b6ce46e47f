package com.selradex.vgo.project.workspaceModel.entities

import com.intellij.platform.workspace.jps.entities.ModuleId
import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.platform.workspace.storage.url.VirtualFileUrl

/** A Go module on its own, of an IDE module. */
interface VgoStandaloneModuleEntity : WorkspaceEntity {
  val module: ModuleId
  val importPath: String
  val root: VirtualFileUrl
  val goVersion: String?

  interface Builder : VgoStandaloneModuleEntity, WorkspaceEntity.Builder<VgoStandaloneModuleEntity> {
    override var goVersion: String?
  }

  companion object {
    fun create(module: ModuleId, importPath: String, root: VirtualFileUrl, entitySource: EntitySource,
               init: Builder.() -> Unit = {}): Builder = StandaloneModuleData(module, importPath, root, null, entitySource).apply(init)
  }
}

/** A go.work file of an IDE module. */
interface VgoWorkspaceEntity : WorkspaceEntity {
  val module: ModuleId
  val entryFile: VirtualFileUrl

  interface Builder : VgoWorkspaceEntity, WorkspaceEntity.Builder<VgoWorkspaceEntity>

  companion object {
    fun create(module: ModuleId, entryFile: VirtualFileUrl, entitySource: EntitySource, init: Builder.() -> Unit = {}): Builder =
      WorkspaceData(module, entryFile, entitySource).apply(init)
  }
}

/** A Go module of a workspace. */
interface VgoWorkspaceModuleEntity : WorkspaceEntity {
  val importPath: String
  val root: VirtualFileUrl
  val goVersion: String?
  val workspace: VgoWorkspaceEntity?

  interface Builder : VgoWorkspaceModuleEntity, WorkspaceEntity.Builder<VgoWorkspaceModuleEntity> {
    override var goVersion: String?
    override var workspace: VgoWorkspaceEntity?
  }

  companion object {
    fun create(importPath: String, root: VirtualFileUrl, entitySource: EntitySource, init: Builder.() -> Unit = {}): Builder =
      WorkspaceModuleData(importPath, root, null, null, entitySource).apply(init)
  }
}

/** A dependency of a standalone module or of a workspace; [replacement] is the dependency a replace directive puts in its place. */
interface VgoDependencyEntity : WorkspaceEntity {
  val importPath: String
  val internal: Boolean
  val mainModule: Boolean
  val version: String?
  val root: VirtualFileUrl?
  val module: VgoStandaloneModuleEntity?
  val workspace: VgoWorkspaceEntity?
  val replacement: VgoDependencyEntity?

  interface Builder : VgoDependencyEntity, WorkspaceEntity.Builder<VgoDependencyEntity> {
    override var internal: Boolean
    override var mainModule: Boolean
    override var version: String?
    override var root: VirtualFileUrl?
    override var module: VgoStandaloneModuleEntity?
    override var workspace: VgoWorkspaceEntity?
    override var replacement: VgoDependencyEntity?
  }

  companion object {
    fun create(importPath: String, internal: Boolean, mainModule: Boolean, entitySource: EntitySource,
               init: Builder.() -> Unit = {}): Builder =
      DependencyData(importPath, internal, mainModule, null, null, null, null, null, entitySource).apply(init)
  }
}

/** The module cache folder of the Go modules. */
interface VgoModuleCacheDirectoryEntity : WorkspaceEntity {
  val directory: VirtualFileUrl

  interface Builder : VgoModuleCacheDirectoryEntity, WorkspaceEntity.Builder<VgoModuleCacheDirectoryEntity>

  companion object {
    fun create(directory: VirtualFileUrl, entitySource: EntitySource): Builder = ModuleCacheDirectoryData(directory, entitySource)
  }
}

/** Changes a workspace entity that is in the storage. */
fun MutableEntityStorage.modifyVgoWorkspaceEntity(entity: VgoWorkspaceEntity, modification: VgoWorkspaceEntity.Builder.() -> Unit): VgoWorkspaceEntity {
  val builder = entities(VgoWorkspaceEntity::class.java).firstOrNull { it === entity } as? VgoWorkspaceEntity.Builder
                ?: throw IllegalArgumentException("$entity is not in this storage")
  builder.modification()
  return builder
}

private data class StandaloneModuleData(
  override val module: ModuleId, override val importPath: String, override val root: VirtualFileUrl,
  override var goVersion: String?, override var entitySource: EntitySource,
) : VgoStandaloneModuleEntity.Builder

private data class WorkspaceData(
  override val module: ModuleId, override val entryFile: VirtualFileUrl, override var entitySource: EntitySource,
) : VgoWorkspaceEntity.Builder

private data class WorkspaceModuleData(
  override val importPath: String, override val root: VirtualFileUrl, override var goVersion: String?,
  override var workspace: VgoWorkspaceEntity?, override var entitySource: EntitySource,
) : VgoWorkspaceModuleEntity.Builder

private data class DependencyData(
  override val importPath: String, override var internal: Boolean, override var mainModule: Boolean,
  override var version: String?, override var root: VirtualFileUrl?, override var module: VgoStandaloneModuleEntity?,
  override var workspace: VgoWorkspaceEntity?, override var replacement: VgoDependencyEntity?, override var entitySource: EntitySource,
) : VgoDependencyEntity.Builder

private data class ModuleCacheDirectoryData(override val directory: VirtualFileUrl, override var entitySource: EntitySource) :
  VgoModuleCacheDirectoryEntity.Builder
