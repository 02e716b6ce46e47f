package com.selradex.vendor.workspaceModel

import com.intellij.platform.workspace.jps.entities.ModuleId
import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.platform.workspace.storage.url.VirtualFileUrl

/** The source of the vendor folder entities: updates replace them all. */
object GoVendorEntitySource : EntitySource

/** A vendor folder of a module, kept in the workspace model. */
interface GoVendorDirectoryEntity : WorkspaceEntity {
  val directory: VirtualFileUrl
  val moduleId: ModuleId

  interface Builder : GoVendorDirectoryEntity, WorkspaceEntity.Builder<GoVendorDirectoryEntity>

  companion object {
    fun create(directory: VirtualFileUrl, moduleId: ModuleId, entitySource: EntitySource): Builder =
      Data(directory, moduleId, entitySource)
  }

  private data class Data(
    override val directory: VirtualFileUrl,
    override val moduleId: ModuleId,
    override var entitySource: EntitySource,
  ) : Builder
}
