package com.selradex.vgo

import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.selradex.sdk.GoSdkUtil
import com.selradex.vgo.configuration.VgoProjectSettings

object VgoUtil {
  /** The module cache the dependencies are in: GOMODCACHE of the settings, else pkg/mod of the first GOPATH folder. */
  @JvmStatic
  fun getDependenciesRoot(project: Project, module: Module?): VirtualFile? {
    VgoProjectSettings.getInstance(project).goModCache?.let { return LocalFileSystem.getInstance().findFileByPath(it) }
    return GoSdkUtil.getGoPathRoots(project, module).firstOrNull()?.findFileByRelativePath("pkg/mod")
  }
}
