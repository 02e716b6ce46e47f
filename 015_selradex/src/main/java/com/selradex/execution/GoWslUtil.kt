package com.selradex.execution

import com.intellij.execution.wsl.WSLDistribution
import com.intellij.execution.wsl.WslPath

object GoWslUtil {
  /** The WSL distribution a Windows path leads into, or null for a path of the host. */
  @JvmStatic
  fun getWsl(path: String): WSLDistribution? = WslPath.parseWindowsUncPath(path)?.distribution

  /** The user's home folder inside the distribution (a Linux path), or null. */
  @JvmStatic
  fun computeWslUserHomeWithProgress(wsl: WSLDistribution?): String? = wsl?.userHome
}
