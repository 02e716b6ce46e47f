package com.selradex.vgo.project

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.selradex.vendor.GoVendorDirectoriesCollector

/** A module a Go module depends on, at a version, unpacked in [root] if it is there. */
interface VgoDependency {
  val importPath: String
  val version: String?
  val root: VirtualFile?
}

/** A dependency, and the one a replace directive puts in its place, if any. */
data class VgoDependencyImpl(
  override val importPath: String,
  override val version: String?,
  override val root: VirtualFile?,
  val replace: VgoDependencyImpl? = null,
) : VgoDependency

/** A Go module (a go.mod) of an IDE module. */
sealed interface VgoModule {
  val importPath: String
  val root: VirtualFile
  val goVersion: String?
}

/** A Go module on its own, with its dependencies. */
data class VgoStandaloneModule(
  override val importPath: String,
  override val root: VirtualFile,
  override val goVersion: String?,
  val dependencies: List<VgoDependency>,
) : VgoModule {
  /** Whether the module's folder has a vendor folder that the vendor collector found. */
  fun hasVendor(project: Project): Boolean =
    GoVendorDirectoriesCollector.getInstance(project).getAllVendorDirectories().any { it.parent == root }
}

/** A go.work file: its own (main) modules and the dependencies of the whole workspace, main modules included. */
data class VgoWorkspace(val goWork: VirtualFile, val mainModules: List<VgoDependency>, val dependencies: List<VgoDependency>)

/** A Go module that is one of a workspace's. */
data class VgoWorkspaceModule(
  val workspace: VgoWorkspace,
  override val importPath: String,
  override val root: VirtualFile,
  override val goVersion: String?,
) : VgoModule

object VgoLibraryRootsProvider {
  /** Whether the dependency's folder is inside one of the content roots. */
  @JvmStatic
  fun hasRootInsideProject(dependency: VgoDependency, contentRoots: Array<VirtualFile>): Boolean {
    val root = dependency.root ?: return false
    return contentRoots.any { com.intellij.openapi.vfs.VfsUtilCore.isAncestor(it, root, false) }
  }
}
