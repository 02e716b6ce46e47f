package com.selradex.vendor

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.service
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.progress.EmptyProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ModuleRootListener
import com.intellij.openapi.roots.ModuleRootManager
import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.vfs.AsyncFileListener
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.platform.backend.workspace.toVirtualFileUrl
import com.intellij.platform.workspace.jps.entities.ModuleEntity
import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.intellij.workspaceModel.ide.legacyBridge.ModuleBridge
import com.selradex.vendor.workspaceModel.GoVendorDirectoryEntity
import com.selradex.vendor.workspaceModel.GoVendorEntitySource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Finds the vendor folders of the project's modules and keeps them in the workspace model. They are found again
 * when the roots change, when files under a vendor folder are made or removed, and when modules change.
 */
class GoVendorDirectoriesCollector(private val project: Project, private val scope: CoroutineScope) : Disposable {
  private val started = AtomicBoolean()
  private val lock = Any()

  /** Starts following the changes; the modules there are now each ask for a first search. */
  fun start() {
    if (!started.compareAndSet(false, true)) return
    project.messageBus.connect(this).subscribe(ModuleRootListener.TOPIC, RootsChangeListener(this))
    VirtualFileManager.getInstance().addAsyncFileListener(AsyncFileListener { events ->
      if (events.any { VENDOR in it.path.split('/') }) VfsChangeApplier(this) else null
    }, this)
    val workspaceModel = WorkspaceModel.getInstance(project)
    scope.launch(start = CoroutineStart.UNDISPATCHED) { workspaceModel.eventLog.collect(VersionedChangeCollector(this@GoVendorDirectoriesCollector)) }
    scope.launch {
      workspaceModel.currentSnapshot.entities(ModuleEntity::class.java).asFlow().collect(ModuleEntityCollector(this@GoVendorDirectoriesCollector))
    }
  }

  /** Searches the content roots of all modules for vendor folders now, and stores what it finds. */
  fun requestVendorDirectoriesRecalculation() {
    synchronized(lock) {
      val modules = ModuleManager.getInstance(project).modules.toSet()
      val fileIndex = ProjectFileIndex.getInstance(project)
      val found = mutableMapOf<Module, MutableSet<VirtualFile>>()
      val visitor = VendorDirectoryVisitor(EmptyProgressIndicator(), fileIndex, modules, found)
      val roots = modules.flatMap { ModuleRootManager.getInstance(it).contentRoots.asList() }.distinct()
      for (root in roots) {
        // A vendor folder's own content is not searched.
        VfsUtilCore.iterateChildrenRecursively(root, { file ->
          val parent = file.parent
          parent == null || parent.name != VENDOR || findModuleForVendorDirectory(fileIndex, parent) == null
        }) { visitor(it) }
      }
      store(found)
    }
  }

  private fun store(found: Map<Module, Set<VirtualFile>>) {
    val workspaceModel = WorkspaceModel.getInstance(project)
    val urlManager = workspaceModel.getVirtualFileUrlManager()
    val entities = MutableEntityStorage.create()
    for ((module, directories) in found) {
      val moduleId = (module as? ModuleBridge)?.moduleEntityId ?: continue
      for (directory in directories) {
        entities.addEntity(GoVendorDirectoryEntity.create(directory.toVirtualFileUrl(urlManager), moduleId, GoVendorEntitySource))
      }
    }
    workspaceModel.updateProjectModel("Go vendor directories") { it.replaceBySource({ source -> source == GoVendorEntitySource }, entities) }
  }

  /** The vendor folders of the module that exist. */
  fun getVendorDirectories(module: Module): Set<VirtualFile> =
    vendorEntities().filter(ModuleEntryMatcher(module)).mapNotNull(EntryDirectoryToVirtualFile).toSet()

  /** The vendor folders of all modules that exist. */
  fun getAllVendorDirectories(): Set<VirtualFile> = vendorEntities().mapNotNull(DirectoryToVirtualFile).toSet()

  private fun vendorEntities() = WorkspaceModel.getInstance(project).currentSnapshot.entities(GoVendorDirectoryEntity::class.java)

  override fun dispose() {}

  /** Starts the collector once a project is open. */
  class Starter : ProjectActivity {
    override suspend fun execute(project: Project) = getInstance(project).start()
  }

  companion object {
    const val VENDOR: String = "vendor"

    @JvmStatic
    fun getInstance(project: Project): GoVendorDirectoriesCollector = project.service()

    /** The module of a folder named vendor, or null for any other file or one outside the modules. */
    @JvmStatic
    fun findModuleForVendorDirectory(fileIndex: ProjectFileIndex, directory: VirtualFile): Module? {
      if (directory.name != VENDOR || !directory.isDirectory) return null
      return fileIndex.getModuleForFile(directory)
    }
  }
}
