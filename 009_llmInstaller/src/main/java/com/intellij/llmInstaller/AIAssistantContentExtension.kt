package com.intellij.llmInstaller

import com.intellij.openapi.extensions.ExtensionPointName

/**
 * Registered by the AI Assistant plug-in itself: while one is registered the plug-in is installed, and the welcome
 * pages need not offer to install it.
 */
interface AIAssistantContentExtension {
  companion object {
    val EP_NAME: ExtensionPointName<AIAssistantContentExtension> = ExtensionPointName("com.intellij.llmInstaller.aiAssistantContent")
  }
}
