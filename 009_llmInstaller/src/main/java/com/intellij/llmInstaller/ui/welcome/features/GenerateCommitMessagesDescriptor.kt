/*
 * Singleton welcome-screen feature descriptor with an icon and a description using all three text
 * parts, each taken from the localized bundle.
 */
package com.intellij.llmInstaller.ui.welcome.features

import com.intellij.llmInstaller.LLMIcons
import com.intellij.llmInstaller.LLMInstallerBundle
import com.intellij.llmInstaller.ui.welcome.features.WelcomeFeatureDescriptor.Description
import javax.swing.Icon
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
object GenerateCommitMessagesDescriptor: WelcomeFeatureDescriptor {
  override val id: String = "GenerateCommitMessages"
  override val button: String = LLMInstallerBundle.message("welcome.feature.generate.commit.messages.button")
  override val icon: Icon = LLMIcons.Login.FeatureCommit
  override val title: String = LLMInstallerBundle.message("welcome.feature.generate.commit.messages.title")
  /**
   * With all three parts set, asHtml yields before-steps text, <p>, the numbered table, <p>, then
   * after-steps text; the imported Description is the nested WelcomeFeatureDescriptor.Description.
   */
  override val description: Description = Description(
    LLMInstallerBundle.message("welcome.feature.generate.commit.messages.steps"),
    LLMInstallerBundle.message("welcome.feature.generate.commit.messages.before.steps"),
    LLMInstallerBundle.message("welcome.feature.generate.commit.messages.after.steps"),
  )
}
