// Stand-in for the host platform: the workspace model of a project, held in memory.
package com.intellij.platform.backend.workspace.impl

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.platform.backend.workspace.BuilderSnapshot
import com.intellij.platform.backend.workspace.StorageReplacement
import com.intellij.platform.workspace.storage.EntityList
import com.intellij.platform.workspace.storage.ImmutableEntityStorage
import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.intellij.platform.workspace.storage.VersionedStorageChange
import com.intellij.platform.workspace.storage.url.VirtualFileUrl
import com.intellij.platform.workspace.storage.url.VirtualFileUrlManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

@Service(Service.Level.PROJECT)
class WorkspaceModelImpl(project: Project) : WorkspaceModelInternal {
  private val lock = Any()
  private var version = 0L
  private val events = MutableSharedFlow<VersionedStorageChange>(extraBufferCapacity = Int.MAX_VALUE)

  @Volatile
  override var currentSnapshot: ImmutableEntityStorage = EntityList(emptyList(), project)
    private set

  override val eventLog: Flow<VersionedStorageChange>
    get() = events

  override fun getVirtualFileUrlManager(): VirtualFileUrlManager = UrlManager

  override fun updateProjectModel(description: String, updater: (MutableEntityStorage) -> Unit) {
    synchronized(lock) {
      val builder = MutableEntityStorage.from(currentSnapshot)
      updater(builder)
      apply(builder.toSnapshot())
    }
  }

  override fun getBuilderSnapshot(): BuilderSnapshot = synchronized(lock) { Snapshot(version, currentSnapshot) }

  override fun replaceProjectModel(replacement: StorageReplacement): Boolean {
    val snapshot = replacement as Snapshot
    synchronized(lock) {
      if (snapshot.version != version) return false
      apply(snapshot.builder.toSnapshot())
      return true
    }
  }

  private fun apply(after: ImmutableEntityStorage) {
    val before = currentSnapshot
    currentSnapshot = after
    version++
    events.tryEmit(VersionedStorageChange(before, after))
  }

  private class Snapshot(val version: Long, private val base: ImmutableEntityStorage) : BuilderSnapshot, StorageReplacement {
    override val builder: MutableEntityStorage = MutableEntityStorage.from(base)

    override fun areEntitiesChanged(): Boolean = !(builder as EntityList).sameEntities(base as EntityList)

    override fun getStorageReplacement(): StorageReplacement = this
  }

  private data class Url(override val url: String) : VirtualFileUrl

  private object UrlManager : VirtualFileUrlManager {
    override fun getOrCreateFromUrl(uri: String): VirtualFileUrl = Url(uri)
  }
}
