/*
 * Debug action that collects remote editor trouble information for the current project and writes
 * it to a dump file through the DumpAction helper.
 */
package com.jetbrains.rdserver.internal

import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.rd.platform.internal.DumpAction
import com.jetbrains.rdserver.diagnostics.RemoteEditorsTroubleInfoCollector

internal class DumpEditorsAction : DumpAction() {
  override fun actionPerformed(e: AnActionEvent) {
    // Without an open project there is nothing to collect, so the action does nothing.
    val project = e.project ?: return
    val collectedProjectTroubleInfo = RemoteEditorsTroubleInfoCollector.collect(project)
    DumpAction.dumpToFile(project, dumpFileName) { it.write(collectedProjectTroubleInfo) }
  }

  companion object {
    private const val dumpFileName = ""
  }
}
