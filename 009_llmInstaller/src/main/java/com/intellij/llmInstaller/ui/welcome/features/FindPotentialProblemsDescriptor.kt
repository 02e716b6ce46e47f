/*
 * Singleton welcome-screen feature descriptor that supplies localized button, title and step text
 * with no icon.
 */
package com.intellij.llmInstaller.ui.welcome.features

import com.intellij.llmInstaller.LLMInstallerBundle
import javax.swing.Icon
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
object FindPotentialProblemsDescriptor: WelcomeFeatureDescriptor {
  override val id: String = "FindPotentialProblems"
  override val button: String = LLMInstallerBundle.message("welcome.feature.find.potential.problems.button")
  override val icon: Icon? = null
  override val title: String = LLMInstallerBundle.message("welcome.feature.find.potential.problems.title")
  /**
   * Only steps is set, so asHtml yields just the numbered table with no leading <p>, because the
   * builder is still empty when the steps are appended.
   */
  override val description: WelcomeFeatureDescriptor.Description =
    WelcomeFeatureDescriptor.Description(LLMInstallerBundle.message("welcome.feature.find.potential.problems.steps"), null, null)
}
