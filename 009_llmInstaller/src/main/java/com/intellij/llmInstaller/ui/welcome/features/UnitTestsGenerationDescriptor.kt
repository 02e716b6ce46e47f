/*
 * Singleton welcome-screen feature descriptor without an icon; button, title, steps and closing
 * text come from the localized bundle.
 */
package com.intellij.llmInstaller.ui.welcome.features

import com.intellij.llmInstaller.LLMInstallerBundle
import javax.swing.Icon
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
object UnitTestsGenerationDescriptor: WelcomeFeatureDescriptor {
  override val id: String = "UnitTestsGeneration"
  override val button: String = LLMInstallerBundle.message("welcome.feature.unit.tests.generation.button")
  override val icon: Icon? = null
  override val title: String = LLMInstallerBundle.message("welcome.feature.unit.tests.generation.title")
  /**
   * No beforeSteps, so asHtml renders the numbered table first, then a <p> and the after-steps
   * text; any <p> inside the step text becomes an extra row.
   */
  override val description: WelcomeFeatureDescriptor.Description =
    WelcomeFeatureDescriptor.Description(
      LLMInstallerBundle.message("welcome.feature.unit.tests.generation.steps"),
      null,
      LLMInstallerBundle.message("welcome.feature.unit.tests.generation.afterSteps")
    )
}
