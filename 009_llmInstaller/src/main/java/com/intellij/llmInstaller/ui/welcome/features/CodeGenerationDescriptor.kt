package com.intellij.llmInstaller.ui.welcome.features

import com.intellij.llmInstaller.LLMIcons
import com.intellij.llmInstaller.LLMInstallerBundle
import javax.swing.Icon
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
object CodeGenerationDescriptor : WelcomeFeatureDescriptor {
  /**
   * Also the preview video name, CodeGeneration.webm.
   */
  override val id: String = "CodeGeneration"
  override val button: String = LLMInstallerBundle.message("welcome.feature.code.generation.button")
  override val icon: Icon = LLMIcons.Login.FeatureCodeBlock
  override val title: String = LLMInstallerBundle.message("welcome.feature.code.generation.title")
  override val description: WelcomeFeatureDescriptor.Description =
    WelcomeFeatureDescriptor.Description(
      LLMInstallerBundle.message("welcome.feature.code.generation.steps"),
      null,
      LLMInstallerBundle.message("welcome.feature.code.generation.after.steps"),
    )
}
