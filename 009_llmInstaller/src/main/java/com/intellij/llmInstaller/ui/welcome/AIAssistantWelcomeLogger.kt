package com.intellij.llmInstaller.ui.welcome

import com.intellij.llmInstaller.ui.welcome.features.WelcomeFeatureDescriptor
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.openapi.extensions.ExtensionPointName

/**
 * Usage events of the welcome guide. `location` is the class of the page the user acted on.
 */
interface AIAssistantWelcomeLogger {
  fun logWelcomeGuideOpened(location: Class<*>)

  fun logFeatureDescriptionOpened(location: Class<*>, feature: WelcomeFeatureDescriptor, index: Int, navigationType: NavigationType)

  fun logBackClicked(location: Class<*>, feature: WelcomeFeatureDescriptor?)

  companion object {
    val EP_NAME: ExtensionPointName<AIAssistantWelcomeLogger> = ExtensionPointName("com.intellij.llmInstaller.welcomeLogger")

    /** The first registered one. */
    fun getExtension(): AIAssistantWelcomeLogger = EP_NAME.extensionList.first()
  }
}

/**
 * Writes the events to the log.
 */
class LogAIAssistantWelcomeLogger : AIAssistantWelcomeLogger {
  override fun logWelcomeGuideOpened(location: Class<*>) = log("guide.opened from=${location.simpleName}")

  override fun logFeatureDescriptionOpened(location: Class<*>, feature: WelcomeFeatureDescriptor, index: Int, navigationType: NavigationType) =
    log("feature.opened from=${location.simpleName} feature=${feature.id} index=$index navigation=$navigationType")

  override fun logBackClicked(location: Class<*>, feature: WelcomeFeatureDescriptor?) =
    log("back.clicked from=${location.simpleName} feature=${feature?.id}")

  private fun log(event: String) = thisLogger().info(event)
}
