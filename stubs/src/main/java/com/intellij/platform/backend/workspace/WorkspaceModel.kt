// Stand-in for the host platform: the project's workspace model, its current entities and their changes.
package com.intellij.platform.backend.workspace

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.platform.backend.workspace.impl.WorkspaceModelImpl
import com.intellij.platform.workspace.storage.ImmutableEntityStorage
import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.intellij.platform.workspace.storage.VersionedStorageChange
import com.intellij.platform.workspace.storage.url.VirtualFileUrl
import com.intellij.platform.workspace.storage.url.VirtualFileUrlManager
import kotlinx.coroutines.flow.Flow

interface WorkspaceModel {
  val currentSnapshot: ImmutableEntityStorage

  /** Every change of the model from now on. */
  val eventLog: Flow<VersionedStorageChange>

  fun getVirtualFileUrlManager(): VirtualFileUrlManager

  fun updateProjectModel(description: String, updater: (MutableEntityStorage) -> Unit)

  companion object {
    @JvmStatic
    fun getInstance(project: Project): WorkspaceModel = project.service<WorkspaceModelImpl>()
  }
}

val Project.workspaceModel: WorkspaceModel
  get() = WorkspaceModel.getInstance(this)

/** The file at the URL, or null when there is none. */
val VirtualFileUrl.virtualFile: VirtualFile?
  get() = VirtualFileManager.getInstance().findFileByUrl(url)

fun VirtualFile.toVirtualFileUrl(virtualFileUrlManager: VirtualFileUrlManager): VirtualFileUrl =
  virtualFileUrlManager.getOrCreateFromUrl(url)

/** A replacement of the whole model, built on the model as it was when the builder snapshot was taken. */
interface StorageReplacement

/** A copy of the current model to change, and the replacement made from it. */
interface BuilderSnapshot {
  val builder: MutableEntityStorage

  fun areEntitiesChanged(): Boolean

  fun getStorageReplacement(): StorageReplacement
}
