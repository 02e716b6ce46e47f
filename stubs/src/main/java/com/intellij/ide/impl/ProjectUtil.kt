// Stand-in for the host platform: opens a folder as a project.
package com.intellij.ide.impl

import com.intellij.openapi.project.Project
import host.HostApplication
import host.HostProject
import java.nio.file.Files
import java.nio.file.Path

object ProjectUtil {
  /** Opens the folder as a project and runs its project-open activities; null where it is not a folder. */
  @JvmStatic
  suspend fun openOrImportAsync(file: Path): Project? =
    if (Files.isDirectory(file)) HostProject.open(file, HostApplication.getInstance()) else null
}
