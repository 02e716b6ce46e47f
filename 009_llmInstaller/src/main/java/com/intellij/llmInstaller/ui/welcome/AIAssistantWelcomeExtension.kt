package com.intellij.llmInstaller.ui.welcome

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project

/**
 * The welcome guide to the AI features: whether it is shown, and its page of all features.
 */
interface AIAssistantWelcomeExtension {
  fun isAvailable(): Boolean

  fun createDiscoverAI(project: Project): BaseWelcomePanel

  companion object {
    val EP_NAME: ExtensionPointName<AIAssistantWelcomeExtension> = ExtensionPointName("com.intellij.llmInstaller.welcomeExtension")

    /** The first registered one. */
    fun getExtension(): AIAssistantWelcomeExtension = EP_NAME.extensionList.first()
  }
}

/**
 * The guide of this plug-in: always shown, its page of all features is [DiscoverAIWelcomePanel].
 */
class DiscoverAIWelcomeExtension : AIAssistantWelcomeExtension {
  override fun isAvailable(): Boolean = true

  override fun createDiscoverAI(project: Project): BaseWelcomePanel = DiscoverAIWelcomePanel(project).apply { init() }
}
