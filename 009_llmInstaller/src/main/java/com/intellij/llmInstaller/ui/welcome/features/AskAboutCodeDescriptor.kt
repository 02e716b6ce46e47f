package com.intellij.llmInstaller.ui.welcome.features

import com.intellij.llmInstaller.LLMIcons
import com.intellij.llmInstaller.LLMInstallerBundle
import javax.swing.Icon
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
object AskAboutCodeDescriptor : WelcomeFeatureDescriptor {
  /**
   * Also the preview video name, AskAboutCode.webm.
   */
  override val id: String = "AskAboutCode"
  override val button: String = LLMInstallerBundle.message("welcome.feature.ask.about.code.button")
  override val icon: Icon = LLMIcons.Login.FeatureComment
  override val title: String = LLMInstallerBundle.message("welcome.feature.ask.about.code.title")
  override val description: WelcomeFeatureDescriptor.Description =
    WelcomeFeatureDescriptor.Description(
      LLMInstallerBundle.message("welcome.feature.ask.about.code.steps"),
      LLMInstallerBundle.message("welcome.feature.ask.about.code.before.steps"),
      null,
    )
}
