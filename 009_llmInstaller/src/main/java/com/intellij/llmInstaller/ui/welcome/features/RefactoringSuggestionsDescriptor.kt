/*
 * Singleton welcome-screen feature descriptor without an icon whose description has numbered steps
 * followed by closing text, all from the localized bundle.
 */
package com.intellij.llmInstaller.ui.welcome.features

import com.intellij.llmInstaller.LLMInstallerBundle
import javax.swing.Icon
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
object RefactoringSuggestionsDescriptor: WelcomeFeatureDescriptor {
  override val id: String = "RefactoringSuggestions"
  override val button: String = LLMInstallerBundle.message("welcome.feature.refactoring.suggestions.button")
  override val icon: Icon? = null
  override val title: String = LLMInstallerBundle.message("welcome.feature.refactoring.suggestions.title")
  /**
   * With no beforeSteps, asHtml emits the step table, then a <p> and the after-steps text.
   */
  override val description: WelcomeFeatureDescriptor.Description =
    WelcomeFeatureDescriptor.Description(
      LLMInstallerBundle.message("welcome.feature.refactoring.suggestions.steps"),
      null,
      LLMInstallerBundle.message("welcome.feature.refactoring.suggestions.afterSteps")
    )
}
