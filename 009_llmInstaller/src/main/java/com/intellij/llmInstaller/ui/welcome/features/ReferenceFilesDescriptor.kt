/*
 * Singleton welcome-screen feature descriptor with an icon whose description is introductory text
 * only, with no numbered steps.
 */
package com.intellij.llmInstaller.ui.welcome.features

import com.intellij.llmInstaller.LLMIcons
import com.intellij.llmInstaller.LLMInstallerBundle
import javax.swing.Icon
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
object ReferenceFilesDescriptor: WelcomeFeatureDescriptor {
  override val id: String = "ReferenceFiles"
  override val button: String = LLMInstallerBundle.message("welcome.feature.reference.files.button")
  override val icon: Icon = LLMIcons.Login.FeatureComment
  override val title: String = LLMInstallerBundle.message("welcome.feature.reference.files.title")
  /**
   * steps is null, so stepsAsHtml is null and asHtml returns the before-steps text unchanged, with
   * no table and no <p>.
   */
  override val description: WelcomeFeatureDescriptor.Description =
    WelcomeFeatureDescriptor.Description(null, LLMInstallerBundle.message("welcome.feature.reference.files.before.steps"), null)
}
