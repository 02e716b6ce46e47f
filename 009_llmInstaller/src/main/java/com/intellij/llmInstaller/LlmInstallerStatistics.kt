package com.intellij.llmInstaller

import com.intellij.openapi.diagnostic.thisLogger

/**
 * Usage events of the install wizard, written to the log.
 */
object LlmInstallerStatistics {
  fun logCancelClicked() = log("cancel.clicked")

  fun logInstallPluginClicked() = log("install.plugin.clicked")

  fun logSuccessResult() = log("install.succeeded")

  fun logError(loadingStage: Boolean, showError: Boolean, errorClass: Class<out Exception>?) =
    log("install.failed loading.stage=$loadingStage show.error=$showError error=${errorClass?.name}")

  private fun log(event: String) = thisLogger().info(event)
}
