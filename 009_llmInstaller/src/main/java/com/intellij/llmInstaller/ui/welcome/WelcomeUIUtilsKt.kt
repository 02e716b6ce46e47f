/*
 * Builds the welcome screen's AI feature panel with the Kotlin UI DSL: createShortDiscoverAI
 * stacks an optional header, five fixed feature buttons and a discover-all row, and
 * createFeaturesButtons builds the buttons. Each button's descriptor is registered through
 * addFeature on the project's WelcomeFeaturesOrderedNavigationService, and the index it returns is
 * passed to the selection callback on click.
 */
package com.intellij.llmInstaller.ui.welcome

import com.intellij.icons.AllIcons
import com.intellij.llmInstaller.ui.welcome.components.DisclosureButton
import com.intellij.llmInstaller.ui.welcome.components.DisclosureButtonUI
import com.intellij.llmInstaller.ui.welcome.features.AskAboutCodeDescriptor
import com.intellij.llmInstaller.ui.welcome.features.CodeGenerationDescriptor
import com.intellij.llmInstaller.ui.welcome.features.ExplainRuntimeErrorDescriptor
import com.intellij.llmInstaller.ui.welcome.features.GenerateCommitMessagesDescriptor
import com.intellij.llmInstaller.ui.welcome.features.WelcomeFeatureDescriptor
import com.intellij.llmInstaller.ui.welcome.features.WelcomeFeatureVisitInfo
import com.intellij.llmInstaller.ui.welcome.features.WriteDocumentationDescriptor
import com.intellij.openapi.project.Project
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.EmptySpacingConfiguration
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.gridLayout.UnscaledGaps
import com.intellij.ui.dsl.gridLayout.UnscaledGapsY
import javax.swing.JComponent

internal fun createShortDiscoverAI(
  component: JComponent,
  project: Project,
  onFeatureSelected: WelcomeFeatureSelectedAction,
  onDiscoverAll: Runnable,
  showTopPanel: Boolean,
  topGap: Int = 20,
): JComponent {
  return panel {
    // With empty spacing, the only vertical gaps in this block are the ones set by the customize
    // calls.
    customizeSpacingConfiguration(EmptySpacingConfiguration()) {
      if (showTopPanel) {
        row {
          createTopPanelRow(component)
        }
          .customize(UnscaledGapsY(bottom = 30))

        row {
          createSubtitleRow()
        }
          .customize(UnscaledGapsY(bottom = 8))

        row {
          createFooterRow()
        }
      }
      // This runs before createFeaturesButtons, whose addFeature calls supply the indices the
      // buttons report.
      WelcomeFeaturesOrderedNavigationService.getInstance(project).clearFeatures()
      createFeaturesButtons(
        listOf(
          CodeGenerationDescriptor,
          WriteDocumentationDescriptor,
          GenerateCommitMessagesDescriptor,
          AskAboutCodeDescriptor,
          ExplainRuntimeErrorDescriptor,
        ),
        topGap = topGap,
        highlightVisitedFeatures = false,
        showIcons = true,
        bottomGap = 22,
        onFeatureSelected = onFeatureSelected,
        location = component,
        project = project,
      )
    }
    // This row is outside the spacing block, so it keeps the DSL's default spacing.
    row {
      createDiscoverAllRow(onDiscoverAll)
    }
  }
}

/**
 * Adds one full-width button row for each descriptor; an empty list adds none. For five
 * descriptors with topGap 20 and bottomGap 22, row 0 gets top 20 and bottom 6, rows 1 to 3 get
 * bottom 6, and row 4 gets bottom 22. A single row gets both gaps.
 */
internal fun Panel.createFeaturesButtons(
  featureDescriptors: List<WelcomeFeatureDescriptor>,
  showIcons: Boolean,
  highlightVisitedFeatures: Boolean,
  topGap: Int,
  bottomGap: Int,
  location: JComponent,
  project: Project,
  onFeatureSelected: WelcomeFeatureSelectedAction,
) {
  for ((i, featureDescriptor) in featureDescriptors.withIndex()) {
    val featureIndex = WelcomeFeaturesOrderedNavigationService.getInstance(project).addFeature(featureDescriptor)
    row {
      cell(DisclosureButton())
        .align(AlignX.FILL)
        .customize(UnscaledGaps(
          top = if (i == 0) topGap else 0, bottom = if (i == featureDescriptors.size - 1) bottomGap else 6))
        .applyToComponent {
          text = featureDescriptor.button
          if (showIcons) {
            setIcon(featureDescriptor.icon)
          }
          addActionListener {
            // The click passes the location's runtime class, not the component itself.
            onFeatureSelected.onFeatureSelected(featureDescriptor, featureIndex, location::class.java, NavigationType.DIRECT)
          }
          // createShortDiscoverAI passes false here, so its buttons never get the checkmark.
          if (highlightVisitedFeatures && WelcomeFeatureVisitInfo.isVisited(featureDescriptor)) {
            setRightIcon(AllIcons.General.GreenCheckmark)
            buttonBackground = DisclosureButtonUI.SUCCESS_BACKGROUND
          }
        }
    }
  }
}
