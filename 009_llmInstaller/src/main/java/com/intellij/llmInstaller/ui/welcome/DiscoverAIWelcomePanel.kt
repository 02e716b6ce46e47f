/*
 * Builds the "Discover AI" welcome page as one scrollable-free DSL panel of five themed feature
 * groups, each made from a localized title, an icon and a list of feature descriptors. Before the
 * groups are built, the project's ordered feature navigation service is cleared, so each rebuild
 * starts from an empty list. The same descriptor objects appear in more than one group, so the
 * groups overlap rather than partition the features.
 */
package com.intellij.llmInstaller.ui.welcome

import com.intellij.llmInstaller.LLMIcons
import com.intellij.llmInstaller.LLMInstallerBundle
import com.intellij.llmInstaller.ui.welcome.features.AskAboutCodeDescriptor
import com.intellij.llmInstaller.ui.welcome.features.AskAboutLocalChangesAndCommitsDescriptor
import com.intellij.llmInstaller.ui.welcome.features.AskQuestionsDescriptor
import com.intellij.llmInstaller.ui.welcome.features.CodeGenerationDescriptor
import com.intellij.llmInstaller.ui.welcome.features.ConvertToAnotherLanguageDescriptor
import com.intellij.llmInstaller.ui.welcome.features.CraftPromptLibraryDescriptor
import com.intellij.llmInstaller.ui.welcome.features.ExplainCodeDescriptor
import com.intellij.llmInstaller.ui.welcome.features.ExplainCommitDescriptor
import com.intellij.llmInstaller.ui.welcome.features.ExplainRuntimeErrorDescriptor
import com.intellij.llmInstaller.ui.welcome.features.FindPotentialProblemsDescriptor
import com.intellij.llmInstaller.ui.welcome.features.GenerateCommitMessagesDescriptor
import com.intellij.llmInstaller.ui.welcome.features.InlineCodeCompletionDescriptor
import com.intellij.llmInstaller.ui.welcome.features.NameSuggestionsDescriptor
import com.intellij.llmInstaller.ui.welcome.features.RefactoringSuggestionsDescriptor
import com.intellij.llmInstaller.ui.welcome.features.ReferenceFilesDescriptor
import com.intellij.llmInstaller.ui.welcome.features.UnitTestsGenerationDescriptor
import com.intellij.llmInstaller.ui.welcome.features.WriteDocumentationDescriptor
import com.intellij.openapi.project.Project
import com.intellij.ui.dsl.builder.EmptySpacingConfiguration
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.ui.JBUI
import javax.swing.JComponent

/**
 * Welcome panel whose content is produced on demand by createContent, with the project passed
 * through to the base panel.
 */
class DiscoverAIWelcomePanel(project: Project) : BaseWelcomePanel(project) {

  /**
   * Returns null, so this panel names no default component.
   */
  override fun getDefaultComponent(): JComponent? = null

  /**
   * Creates a fresh component on every call; nothing from an earlier call is kept or reused.
   */
  override fun createContent(): JComponent {
    // reset the ordered feature list each time the content is built
    WelcomeFeaturesOrderedNavigationService.getInstance(project).clearFeatures()

    val ui = panel {
      // Empty spacing removes the DSL's default gaps between rows, so the spacing between groups
      // comes only from the groups themselves and the outer border.
      customizeSpacingConfiguration(EmptySpacingConfiguration()) {
        // The first group repeats five features that also appear in later groups, for example
        // ExplainCodeDescriptor here and again in the explanations group.
        featuresBlock(LLMInstallerBundle.message("welcome.discover.ai.must.have"), LLMIcons.Login.FeatureContext, listOf(
          RefactoringSuggestionsDescriptor,
          ExplainCodeDescriptor,
          InlineCodeCompletionDescriptor,
          WriteDocumentationDescriptor,
          GenerateCommitMessagesDescriptor,
        ))

        // The order in each list is the order the features are passed on, so reordering here
        // changes the group's layout.
        featuresBlock(LLMInstallerBundle.message("welcome.discover.ai.write.code"), LLMIcons.Login.FeatureCodeBlock, listOf(
          RefactoringSuggestionsDescriptor,
          CodeGenerationDescriptor,
          InlineCodeCompletionDescriptor,
          NameSuggestionsDescriptor,
          UnitTestsGenerationDescriptor,
          ConvertToAnotherLanguageDescriptor,
        ))

        featuresBlock(LLMInstallerBundle.message("welcome.discover.ai.automate.routine"), LLMIcons.Login.FeatureDocs, listOf(
          CodeGenerationDescriptor,
          WriteDocumentationDescriptor,
          GenerateCommitMessagesDescriptor,
        ))

        featuresBlock(LLMInstallerBundle.message("welcome.discover.ai.ask.ai"), LLMIcons.Login.FeatureComment, listOf(
          AskQuestionsDescriptor,
          AskAboutCodeDescriptor,
          AskAboutLocalChangesAndCommitsDescriptor,
          CraftPromptLibraryDescriptor,
          ReferenceFilesDescriptor
        ))

        featuresBlock(LLMInstallerBundle.message("welcome.discover.ai.get.explanations.find.bugs"), LLMIcons.Login.FeatureAnswer, listOf(
          ExplainCodeDescriptor,
          ExplainCommitDescriptor,
          FindPotentialProblemsDescriptor,
          ExplainRuntimeErrorDescriptor,
        ))
      }
    }

    return ui.apply {
      // Padding in top, left, bottom, right order: 12 on top, 20 on each side and none at the
      // bottom, scaled by JBUI for the screen.
      border = JBUI.Borders.empty(12, 20, 0, 20)
    }
  }
}
