package com.intellij.llmInstaller.ui.welcome.features

import com.intellij.llmInstaller.LLMInstallerBundle
import javax.swing.Icon
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
object ConvertToAnotherLanguageDescriptor : WelcomeFeatureDescriptor {
  /**
   * Also the preview video name, ConvertToAnotherLanguage.webm.
   */
  override val id: String = "ConvertToAnotherLanguage"
  override val button: String = LLMInstallerBundle.message("welcome.feature.convert.to.another.language.button")
  override val icon: Icon? = null
  override val title: String = LLMInstallerBundle.message("welcome.feature.convert.to.another.language.title")
  override val description: WelcomeFeatureDescriptor.Description =
    WelcomeFeatureDescriptor.Description(
      LLMInstallerBundle.message("welcome.feature.convert.to.another.language.steps"),
      null,
      null,
    )
}
