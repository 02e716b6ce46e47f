package com.intellij.llmInstaller.ui.welcome.features

import com.intellij.llmInstaller.LLMInstallerBundle
import javax.swing.Icon
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
object CraftPromptLibraryDescriptor : WelcomeFeatureDescriptor {
  /**
   * Also the preview video name, CraftPromptLibrary.webm.
   */
  override val id: String = "CraftPromptLibrary"
  override val button: String = LLMInstallerBundle.message("welcome.feature.craft.prompt.library.button")
  override val icon: Icon? = null
  override val title: String = LLMInstallerBundle.message("welcome.feature.craft.prompt.library.title")
  override val description: WelcomeFeatureDescriptor.Description =
    WelcomeFeatureDescriptor.Description(
      LLMInstallerBundle.message("welcome.feature.craft.prompt.library.steps"),
      LLMInstallerBundle.message("welcome.feature.craft.prompt.library.before.steps"),
      null,
    )
}
