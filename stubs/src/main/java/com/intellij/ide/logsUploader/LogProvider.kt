// Stand-in for the host platform: adds log files to those collected for a problem report.
package com.intellij.ide.logsUploader

import com.intellij.openapi.project.Project
import java.nio.file.Path

interface LogProvider {
  fun getAdditionalLogFiles(project: Project?): List<LogsEntry>

  /** Files collected under one entry name. */
  data class LogsEntry(val entryName: String, val files: List<Path>)
}
