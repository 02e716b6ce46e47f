package com.selradex.sdk

import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import java.io.File

object GoSdkUtil {
  /** Go versions, newest first ("1.22.1" before "1.9"). */
  @JvmField
  val VERSION_COMPARATOR: Comparator<String> = Comparator { a, b -> compareVersions(b, a) }

  /** The GOPATH folders that exist: those the GOPATH variable lists, or else the go folder in the user's home. */
  @JvmStatic
  fun getGoPathRoots(project: Project?, module: Module?): Collection<VirtualFile> {
    val goPath = System.getenv("GOPATH")
    val paths = if (goPath.isNullOrBlank()) listOf(File(System.getProperty("user.home"), "go").path)
                else goPath.split(File.pathSeparator).filter { it.isNotBlank() }
    return paths.mapNotNull { LocalFileSystem.getInstance().findFileByPath(it) }.filter { it.isDirectory }
  }

  /** Compares numerically part by part; a release sorts after its betas and release candidates. */
  @JvmStatic
  fun compareVersions(a: String, b: String): Int {
    val left = parts(a)
    val right = parts(b)
    for (i in 0 until maxOf(left.size, right.size)) {
      val result = left.getOrElse(i) { 0 }.compareTo(right.getOrElse(i) { 0 })
      if (result != 0) return result
    }
    return 0
  }

  private fun parts(version: String): List<Int> {
    val match = Regex("""^(\d+)(?:\.(\d+))?(?:\.(\d+))?(?:(beta|rc)(\d+))?""").find(version.removePrefix("go")) ?: return emptyList()
    val (major, minor, patch, kind, number) = match.destructured
    val release = when (kind) {
      "beta" -> listOf(0, number.toIntOrNull() ?: 0)
      "rc" -> listOf(1, number.toIntOrNull() ?: 0)
      else -> listOf(2, 0)
    }
    return listOf(major.toInt(), minor.toIntOrNull() ?: 0, patch.toIntOrNull() ?: 0) + release
  }
}
