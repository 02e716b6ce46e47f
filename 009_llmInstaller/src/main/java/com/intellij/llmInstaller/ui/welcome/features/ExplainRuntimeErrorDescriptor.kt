/*
 * Singleton welcome-screen feature descriptor with an icon and a description that has both
 * introductory text and numbered steps, all from the localized bundle.
 */
package com.intellij.llmInstaller.ui.welcome.features

import com.intellij.llmInstaller.LLMIcons
import com.intellij.llmInstaller.LLMInstallerBundle
import javax.swing.Icon
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
object ExplainRuntimeErrorDescriptor: WelcomeFeatureDescriptor {
  override val id: String = "ExplainRuntimeError"
  override val button: String = LLMInstallerBundle.message("welcome.feature.explain.runtime.error.button")
  override val icon: Icon = LLMIcons.Login.FeatureAnswer
  override val title: String = LLMInstallerBundle.message("welcome.feature.explain.runtime.error.title")
  /**
   * asHtml puts the before-steps text first, then a <p> and the numbered step table; no
   * after-steps text is given.
   */
  override val description: WelcomeFeatureDescriptor.Description =
    WelcomeFeatureDescriptor.Description(LLMInstallerBundle.message("welcome.feature.explain.runtime.errors.steps"), LLMInstallerBundle.message("welcome.feature.explain.runtime.errors.before.steps"), null)
}
