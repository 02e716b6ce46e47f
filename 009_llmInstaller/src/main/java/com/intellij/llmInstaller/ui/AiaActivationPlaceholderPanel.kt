/*
 * Builds a scrollable activation panel with three placeholder slots that callers fill later, a
 * banner, a title, and either a compact discover-AI view or a fixed list of suggestions. Choosing
 * a feature or the full discover view calls showWelcomeFeatureDescriptor, which swaps all content
 * for a welcome panel. That panel's back callback wraps the same retained inner panel in a new
 * scroll pane. The placeholders are assigned while createPanel runs in the panel field
 * initializer, so they are set once construction ends. configureFeatureWelcomePanel runs on every
 * welcome panel after its internal callbacks are wired.
 */
package com.intellij.llmInstaller.ui

import com.intellij.llmInstaller.Banner
import com.intellij.llmInstaller.LLMIcons
import com.intellij.llmInstaller.LLMInstallerBundle
import com.intellij.llmInstaller.mediumSpaceAfter
import com.intellij.llmInstaller.ui.welcome.AIAssistantWelcomeExtension
import com.intellij.llmInstaller.ui.welcome.AIAssistantWelcomeLogger
import com.intellij.llmInstaller.ui.welcome.BaseWelcomePanel
import com.intellij.llmInstaller.ui.welcome.FeatureWelcomePanel
import com.intellij.llmInstaller.ui.welcome.NavigationType
import com.intellij.llmInstaller.ui.welcome.WelcomeFeatureSelectedAction
import com.intellij.llmInstaller.ui.welcome.createShortDiscoverAI
import com.intellij.llmInstaller.ui.welcome.features.WelcomeFeatureDescriptor
import com.intellij.llmInstaller.ui.welcome.features.WelcomeFeatureVisitInfo
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.wm.WindowManager
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.BottomGap
import com.intellij.ui.dsl.builder.DslComponentProperty
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.Placeholder
import com.intellij.ui.dsl.builder.RightGap
import com.intellij.ui.dsl.builder.VerticalComponentGap
import com.intellij.ui.dsl.builder.bold
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.gridLayout.UnscaledGaps
import com.intellij.ui.dsl.gridLayout.UnscaledGapsY
import com.intellij.util.IconUtil
import com.intellij.util.ui.JBDimension
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.awt.Color
import javax.swing.Icon
import javax.swing.JLabel
import javax.swing.JPanel
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AiaActivationPlaceholderPanel(
  private val project: Project,
  private val configureFeatureWelcomePanel: (BaseWelcomePanel) -> Unit = {},
) : JPanel(BorderLayout()) {
  // Icon and text for one row of the suggestion list used when the welcome extension is
  // unavailable.
  data class ActivateSuggestion(val icon: Icon, val text: String)

  // Read from outside, assigned only inside createPanel; reading it before construction finishes
  // throws, since it is lateinit.
  lateinit var topPlaceholder: Placeholder
    private set
  lateinit var buttonsPlaceholder: Placeholder
    private set
  lateinit var bottomPlaceholder: Placeholder
    private set

  // Built once and reused by every resetContent call. It must be declared before init, because
  // initializers run in textual order and init wraps this panel.
  private val panel = createPanel()

  init {
    this.resetContent()
  }

  // Called from init and from the back callback, which first removes the welcome panel; each call
  // creates a new borderless scroll pane around the same panel.
  private fun resetContent() {
    val scrollPane = (ScrollPaneFactory.createScrollPane(this.panel, true) as JBScrollPane).apply {
      setOverlappingScrollBar(true)
    }
    this.add(scrollPane, BorderLayout.CENTER)
  }

  private fun Panel.createFeatureDescriptionsPanel() {
    // Both callbacks route into showWelcomeFeatureDescriptor; the second passes a null feature and
    // index -1, which opens the full discover view.
    if (AIAssistantWelcomeExtension.getExtension().isAvailable()) {
      row {
        cell(
          createShortDiscoverAI(this@AiaActivationPlaceholderPanel,
                                project, { feature, index, location, navigationType ->
            showWelcomeFeatureDescriptor(feature, index, location, navigationType)
          }, { showWelcomeFeatureDescriptor(null, -1, this@AiaActivationPlaceholderPanel.javaClass, NavigationType.DIRECT) },
                                false, 12)
        )
          .align(AlignX.FILL)
      }.customize(UnscaledGapsY(0, 18))
    }
    else {
      // Each suggestion becomes a row with a bold icon-only label followed by its text label.
      for (suggestion in activateSuggestions) {
        row {
          label("").customize(UnscaledGaps.EMPTY).gap(RightGap.SMALL).bold().applyToComponent {
            this.setIcon(
              suggestion.icon)
          }
          label(suggestion.text).customize(UnscaledGaps.EMPTY)
        }.bottomGap(BottomGap.SMALL)
      }

      // Empty row that only adds an 18-unit bottom gap, like the gap after the discover row in the
      // other branch.
      row {
        label("").customize(UnscaledGaps.EMPTY)
      }.customize(UnscaledGapsY(0, 18))
    }
  }

  private fun createPanel(): DialogPanel = panel {
    row {
      this@AiaActivationPlaceholderPanel.topPlaceholder = placeholder()
    }
    row {
      // Banner
      val scale = JBUI.scale(200).toFloat() / Banner.ICON.getIconHeight()
      val bannerIcon = IconUtil.scale(Banner.ICON, WindowManager.getInstance().getFrame(project), scale)
      cell(
        object : JLabel(bannerIcon) {
          // Always keeps the banner's own background color
          override fun setBackground(bg: Color?) {
            super.setBackground(Banner.BACKGROUND)
          }
        })
        .customize(UnscaledGaps.EMPTY)
        .align(AlignX.FILL)
        .applyToComponent {
          // A width of 1 leaves horizontal sizing to the fill alignment, while the height stays
          // fixed at 200.
          this.setMinimumSize(JBDimension(1, 200))
          this.setPreferredSize(JBDimension(1, 200))
          // Opaque so that the pinned banner background is painted around the scaled icon.
          this.setOpaque(true)
        }
    }

    row {
      panel {
        row {
          text(LLMInstallerBundle.message("panel.activate.title"))
            .applyToComponent {
              this.setFont(JBFont.h3().asBold())
              // Drops the default gap below the title; mediumSpaceAfter sets the spacing instead.
              this.putClientProperty(DslComponentProperty.VERTICAL_COMPONENT_GAP,
                                     VerticalComponentGap(bottom = false))
            }

        }.mediumSpaceAfter()

        row {
          this@AiaActivationPlaceholderPanel.buttonsPlaceholder = placeholder().align(AlignX.FILL)
        }

        this.createFeatureDescriptionsPanel()

        // Resizable empty row that takes the spare height, pushing bottomPlaceholder to the bottom
        // edge.
        row {
          label("").customize(UnscaledGaps.EMPTY)
        }.resizableRow()

        row {
          this@AiaActivationPlaceholderPanel.bottomPlaceholder = placeholder()
        }
      }.align(Align.FILL).customize(UnscaledGaps(16, 32, 16, 32))
    }.resizableRow()
  }

  private fun showWelcomeFeatureDescriptor(
    featureDescriptor: WelcomeFeatureDescriptor?,
    index: Int,
    location: Class<*>,
    navigationType: NavigationType,
  ) {
    // A null descriptor opens the full discover view; otherwise the feature is logged with its
    // index, marked visited, and shown in its own panel, whose discover-all action comes back here
    // with null.
    val featureWelcomePanel = if (featureDescriptor == null) {
      AIAssistantWelcomeLogger.getExtension().logWelcomeGuideOpened(location)
      AIAssistantWelcomeExtension.getExtension().createDiscoverAI(project)
    }
    else {
      AIAssistantWelcomeLogger.getExtension()
        .logFeatureDescriptionOpened(location, featureDescriptor, index, navigationType)
      WelcomeFeatureVisitInfo.setVisited(featureDescriptor)
      FeatureWelcomePanel(project, featureDescriptor, index).apply {
        setOnDiscoverAll {
          showWelcomeFeatureDescriptor(null, -1, this.javaClass, NavigationType.DIRECT)

        }
        init()
      }
    }

    // Clears the scroll pane before the welcome panel is added; the inner panel object stays alive
    // for the back action.
    this.removeAll()
    // Back restores the original layout and logs which welcome panel was left and for which
    // feature.
    featureWelcomePanel.setOnBack {
      AIAssistantWelcomeLogger.getExtension().logBackClicked(featureWelcomePanel.javaClass, featureDescriptor)
      this.removeAll()
      this.resetContent()
      this.revalidate()
      this.repaint()
    }
    // Selecting another feature inside the welcome panel calls this method again, replacing the
    // current welcome panel.
    featureWelcomePanel.setOnFeatureSelected(WelcomeFeatureSelectedAction(::showWelcomeFeatureDescriptor))
    // Runs after the back and selection callbacks are set, so the caller's hook acts last.
    configureFeatureWelcomePanel(featureWelcomePanel)
    this.add(featureWelcomePanel)
    this.revalidate()
    this.repaint()
  }

  companion object {
    /**
     * The five suggestions, shown in this order only when the welcome extension is unavailable.
     */
    val activateSuggestions: List<ActivateSuggestion> = listOf(
      ActivateSuggestion(LLMIcons.Login.FeatureContext,
                         LLMInstallerBundle.message("panel.activate.suggestion.enjoy.ai.features")),
      ActivateSuggestion(LLMIcons.Login.FeatureComment, LLMInstallerBundle.message("panel.activate.suggestion.ask.anything")),
      ActivateSuggestion(LLMIcons.Login.FeatureCodeBlock,
                         LLMInstallerBundle.message("panel.activate.suggestion.generate.code")),
      ActivateSuggestion(LLMIcons.Login.FeatureAnswer,
                         LLMInstallerBundle.message("panel.activate.suggestion.explain.errors")),
      ActivateSuggestion(LLMIcons.Login.FeatureDocs,
                         LLMInstallerBundle.message("panel.activate.suggestion.generate.commit.messages")))
  }
}
