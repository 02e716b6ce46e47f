package com.intellij.llmInstaller.ui.welcome.features

import com.intellij.llmInstaller.LLMInstallerBundle
import javax.swing.Icon
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
object AskQuestionsDescriptor : WelcomeFeatureDescriptor {
  /**
   * Also the preview video name, AskQuestions.webm.
   */
  override val id: String = "AskQuestions"
  override val button: String = LLMInstallerBundle.message("welcome.feature.ask.questions.button")
  override val icon: Icon? = null
  override val title: String = LLMInstallerBundle.message("welcome.feature.ask.questions.title")
  override val description: WelcomeFeatureDescriptor.Description =
    WelcomeFeatureDescriptor.Description(
      LLMInstallerBundle.message("welcome.feature.ask.questions.steps"),
      null,
      LLMInstallerBundle.message("welcome.feature.ask.questions.after.steps"),
    )
}
