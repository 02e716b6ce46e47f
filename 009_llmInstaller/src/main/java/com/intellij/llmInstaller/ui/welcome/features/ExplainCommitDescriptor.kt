/*
 * Singleton welcome-screen feature descriptor whose button, title and numbered steps all come from
 * the localized bundle, with no icon.
 */
package com.intellij.llmInstaller.ui.welcome.features

import com.intellij.llmInstaller.LLMInstallerBundle
import javax.swing.Icon
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
object ExplainCommitDescriptor: WelcomeFeatureDescriptor {
  /**
   * The inherited webmPreview resolves video/<platform prefix>/ExplainCommit.webm from this id, so
   * renaming it changes which preview is found.
   */
  override val id: String = "ExplainCommit"
  override val button: String = LLMInstallerBundle.message("welcome.feature.explain.commit.button")
  override val icon: Icon? = null
  override val title: String = LLMInstallerBundle.message("welcome.feature.explain.commit.title")
  override val description: WelcomeFeatureDescriptor.Description =
    WelcomeFeatureDescriptor.Description(LLMInstallerBundle.message("welcome.feature.explain.commit.steps"), null, null)
}
