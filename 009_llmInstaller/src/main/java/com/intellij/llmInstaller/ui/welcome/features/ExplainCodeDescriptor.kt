package com.intellij.llmInstaller.ui.welcome.features

import com.intellij.llmInstaller.LLMInstallerBundle
import javax.swing.Icon
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
object ExplainCodeDescriptor : WelcomeFeatureDescriptor {
  /**
   * Also the preview video name, ExplainCode.webm.
   */
  override val id: String = "ExplainCode"
  override val button: String = LLMInstallerBundle.message("welcome.feature.explain.code.button")
  override val icon: Icon? = null
  override val title: String = LLMInstallerBundle.message("welcome.feature.explain.code.title")
  override val description: WelcomeFeatureDescriptor.Description =
    WelcomeFeatureDescriptor.Description(
      LLMInstallerBundle.message("welcome.feature.explain.code.steps"),
      null,
      LLMInstallerBundle.message("welcome.feature.explain.code.after.steps"),
    )
}
