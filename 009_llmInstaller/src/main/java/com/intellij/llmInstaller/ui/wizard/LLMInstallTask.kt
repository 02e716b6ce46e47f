package com.intellij.llmInstaller.ui.wizard

import com.intellij.ide.plugins.PluginDownloader
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project

/** The id under which the plug-in repository holds the AI Assistant plug-in. */
internal const val AI_ASSISTANT_PLUGIN_ID: String = "ai.assistant"

/**
 * The background task that downloads the AI Assistant plug-in and installs it for the next start. It reports
 * progress to [indicator] (the panel's own, whose cancel button stops it) rather than to the one the host gives, and
 * tells [panel] the outcome on the EDT: success, or the error with the stage it failed in (download or install).
 * A cancelled download is an error that shows no message.
 */
internal fun onLLMStartTask(indicator: ProgressIndicator, panel: LLMInstallerWizardPanel, project: Project, title: String): Task =
  object : Task.Backgroundable(project, title, true) {
    override fun run(hostIndicator: ProgressIndicator) {
      val downloader = try {
        PluginDownloader.createDownloader(AI_ASSISTANT_PLUGIN_ID).also { it.prepareToInstall(indicator) }
      }
      catch (e: ProcessCanceledException) {
        return report { panel.onLLMInstallError(loadingStage = true, showError = false, e = e) }
      }
      catch (e: Exception) {
        return report { panel.onLLMInstallError(loadingStage = true, showError = true, e = e) }
      }
      try {
        downloader.install()
      }
      catch (e: Exception) {
        return report { panel.onLLMInstallError(loadingStage = false, showError = true, e = e) }
      }
      report { panel.onLLMInstallSuccess() }
    }

    private fun report(outcome: () -> Unit) = ApplicationManager.getApplication().invokeLater(outcome)
  }
