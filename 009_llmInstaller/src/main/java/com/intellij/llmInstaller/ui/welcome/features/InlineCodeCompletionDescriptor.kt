/*
 * Singleton welcome-screen feature descriptor without an icon whose description pairs numbered
 * steps with closing text, all from the localized bundle.
 */
package com.intellij.llmInstaller.ui.welcome.features

import com.intellij.llmInstaller.LLMInstallerBundle
import javax.swing.Icon
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
object InlineCodeCompletionDescriptor: WelcomeFeatureDescriptor {
  override val id: String = "InlineCodeCompletion"
  override val button: String = LLMInstallerBundle.message("welcome.feature.inline.code.completion.button")
  override val icon: Icon? = null
  override val title: String = LLMInstallerBundle.message("welcome.feature.inline.code.completion.title")
  /**
   * beforeSteps is null, so asHtml starts with the step table and then adds a <p> before the
   * after-steps text.
   */
  override val description: WelcomeFeatureDescriptor.Description =
    WelcomeFeatureDescriptor.Description(
      LLMInstallerBundle.message("welcome.feature.inline.code.completion.steps"),
      null,
      LLMInstallerBundle.message("welcome.feature.inline.code.completion.after.steps")
    )
}
