// Stand-in for the host platform: an internal action that dumps diagnostic text into a file.
package com.jetbrains.rd.platform.internal

import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import java.io.Writer
import java.nio.file.Files
import java.nio.file.Path

abstract class DumpAction : DumbAwareAction() {
  companion object {
    /** Writes a dump into a new file named after [fileName] in the temp folder, and returns the file. */
    fun dumpToFile(project: Project, fileName: String, write: (Writer) -> Unit): Path {
      val file = Files.createTempFile("${project.name}-$fileName", ".txt")
      Files.newBufferedWriter(file).use(write)
      return file
    }
  }
}
