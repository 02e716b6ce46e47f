package com.jetbrains.rdserver.diagnostics

import com.intellij.diagnostic.VMOptions
import java.nio.file.Files

/** Edits the JVM options file the backend was started with. */
object BackendOptionsManipulator {
  private const val XMX = "-Xmx"

  /** Sets the maximum heap (in megabytes) in the options file: replaces its -Xmx line, or adds one. */
  fun setXmxValue(value: String) {
    val file = VMOptions.getPlatformOptionsFile() ?: throw IllegalStateException("The backend has no options file")
    val lines = if (Files.exists(file)) Files.readAllLines(file) else emptyList()
    val option = "$XMX${value}m"
    val updated = if (lines.any { it.trim().startsWith(XMX) }) lines.map { if (it.trim().startsWith(XMX)) option else it } else lines + option
    Files.write(file, updated)
  }
}
