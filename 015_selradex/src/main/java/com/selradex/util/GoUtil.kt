package com.selradex.util

import com.selradex.psi.GoFile

object GoUtil {
  /** The operating system as the go tool names it (GOOS). */
  @JvmStatic
  fun systemOS(): String {
    val os = System.getProperty("os.name").lowercase()
    return when {
      os.startsWith("windows") -> "windows"
      os.startsWith("mac") || os.startsWith("darwin") -> "darwin"
      os.startsWith("freebsd") -> "freebsd"
      else -> "linux"
    }
  }

  /** The processor architecture as the go tool names it (GOARCH). */
  @JvmStatic
  fun systemArch(): String = when (val arch = System.getProperty("os.arch").lowercase()) {
    "amd64", "x86_64" -> "amd64"
    "aarch64", "arm64" -> "arm64"
    "x86", "i386", "i686" -> "386"
    else -> arch
  }

  /** Both files are in one folder and name the same package. */
  @JvmStatic
  fun inSamePackage(first: GoFile, second: GoFile): Boolean {
    val firstDirectory = first.containingDirectory
    return firstDirectory != null && firstDirectory == second.containingDirectory && first.packageName == second.packageName
  }
}
