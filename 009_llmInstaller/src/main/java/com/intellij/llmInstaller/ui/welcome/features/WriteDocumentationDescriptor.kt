/*
 * Describes one welcome feature as a singleton: a fixed id, icon, and button, title and two-part
 * description texts, all looked up once from LLMInstallerBundle when the object is first used.
 */
package com.intellij.llmInstaller.ui.welcome.features

import com.intellij.llmInstaller.LLMIcons
import com.intellij.llmInstaller.LLMInstallerBundle
import javax.swing.Icon
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
object WriteDocumentationDescriptor : WelcomeFeatureDescriptor {
  /**
   * Unlike the other values this id is a literal, so it does not change with locale.
   */
  override val id: String = "WriteDocumentation"
  override val button: String = LLMInstallerBundle.message("welcome.feature.write.documentation.button")
  override val icon: Icon = LLMIcons.Login.FeatureDocs
  override val title: String = LLMInstallerBundle.message("welcome.feature.write.documentation.title")
  override val description: WelcomeFeatureDescriptor.Description =
    WelcomeFeatureDescriptor.Description(
      steps = LLMInstallerBundle.message("welcome.feature.write.documentation.steps"),
      afterSteps = LLMInstallerBundle.message("welcome.feature.write.documentation.after.steps"),
    )

}
