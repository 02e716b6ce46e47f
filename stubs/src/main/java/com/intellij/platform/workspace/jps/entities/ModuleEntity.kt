// Stand-in for the host platform: a module of the project as the workspace model keeps it.
package com.intellij.platform.workspace.jps.entities

import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.SymbolicEntityId
import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.platform.workspace.storage.WorkspaceEntityWithSymbolicId
import com.intellij.platform.workspace.storage.url.VirtualFileUrl

data class ModuleId(val name: String) : SymbolicEntityId<ModuleEntity>

interface ModuleEntity : WorkspaceEntityWithSymbolicId {
  val name: String

  /** The folders whose files belong to the module. */
  val contentRoots: List<VirtualFileUrl>

  override val symbolicId: ModuleId
    get() = ModuleId(name)

  interface Builder : ModuleEntity, WorkspaceEntity.Builder<ModuleEntity> {
    override var contentRoots: List<VirtualFileUrl>
  }
}

fun ModuleEntity(name: String, entitySource: EntitySource, init: ModuleEntity.Builder.() -> Unit = {}): ModuleEntity.Builder =
  ModuleEntityData(name, emptyList(), entitySource).apply(init)

private data class ModuleEntityData(
  override val name: String,
  override var contentRoots: List<VirtualFileUrl>,
  override var entitySource: EntitySource,
) : ModuleEntity.Builder
