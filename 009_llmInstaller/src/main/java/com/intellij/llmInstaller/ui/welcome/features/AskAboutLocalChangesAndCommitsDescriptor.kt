package com.intellij.llmInstaller.ui.welcome.features

import com.intellij.llmInstaller.LLMInstallerBundle
import javax.swing.Icon
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
object AskAboutLocalChangesAndCommitsDescriptor : WelcomeFeatureDescriptor {
  /**
   * Also the preview video name, AskAboutLocalChangesAndCommits.webm.
   */
  override val id: String = "AskAboutLocalChangesAndCommits"
  override val button: String = LLMInstallerBundle.message("welcome.feature.ask.about.local.changes.and.commits.button")
  override val icon: Icon? = null
  override val title: String = LLMInstallerBundle.message("welcome.feature.ask.about.local.changes.and.commits.title")
  override val description: WelcomeFeatureDescriptor.Description =
    WelcomeFeatureDescriptor.Description(
      LLMInstallerBundle.message("welcome.feature.ask.about.local.changes.and.commits.steps"),
      LLMInstallerBundle.message("welcome.feature.ask.about.local.changes.and.commits.before.steps"),
      null,
    )
}
