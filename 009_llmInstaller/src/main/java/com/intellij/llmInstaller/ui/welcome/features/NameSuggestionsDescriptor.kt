/*
 * Singleton welcome-screen feature descriptor without an icon; its button, title and steps come
 * from the localized bundle.
 */
package com.intellij.llmInstaller.ui.welcome.features

import com.intellij.llmInstaller.LLMInstallerBundle
import javax.swing.Icon
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
object NameSuggestionsDescriptor: WelcomeFeatureDescriptor {
  /**
   * Also the file name webmPreview looks up, as NameSuggestions.webm.
   */
  override val id: String = "NameSuggestions"
  override val button: String = LLMInstallerBundle.message("welcome.feature.name.suggestions.button")
  override val icon: Icon? = null
  override val title: String = LLMInstallerBundle.message("welcome.feature.name.suggestions.title")
  /**
   * A steps-only description renders in asHtml as the numbered table alone.
   */
  override val description: WelcomeFeatureDescriptor.Description =
    WelcomeFeatureDescriptor.Description(LLMInstallerBundle.message("welcome.feature.name.suggestions.steps"), null, null)
}
