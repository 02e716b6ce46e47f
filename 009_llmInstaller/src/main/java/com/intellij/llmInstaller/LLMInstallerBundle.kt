package com.intellij.llmInstaller

import java.text.MessageFormat
import java.util.ResourceBundle

/**
 * Texts of the installer, from messages/LLMInstallerBundle.properties.
 */
object LLMInstallerBundle {
  private const val BUNDLE = "messages.LLMInstallerBundle"

  @JvmStatic
  fun message(key: String, vararg params: Any): String {
    val pattern = ResourceBundle.getBundle(BUNDLE).getString(key)
    return if (params.isEmpty()) pattern else MessageFormat.format(pattern, *params)
  }
}
