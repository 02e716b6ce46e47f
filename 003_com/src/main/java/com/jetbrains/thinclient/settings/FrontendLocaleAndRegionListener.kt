package com.jetbrains.thinclient.settings

import com.intellij.ide.ui.LocaleAndRegionListener
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.ui.RestartDialog

private val logger = Logger.getInstance(FrontendLocaleAndRegionListener::class.java)

/** A changed language or region takes effect after a restart only: asks for one, unless the user turned that off. */
class FrontendLocaleAndRegionListener : LocaleAndRegionListener {
  override fun localeChanged() = askForRestart("language")

  override fun regionChanged() = askForRestart("region")

  private fun askForRestart(what: String) {
    if (!RestartOnUiChangeManager.getInstance().getShowRestartDialogOption()) {
      logger.info("The $what changed; the restart dialog is turned off")
      return
    }
    logger.info("The $what changed; asking for a restart")
    service<RestartDialog>().showRestartRequired()
  }
}
