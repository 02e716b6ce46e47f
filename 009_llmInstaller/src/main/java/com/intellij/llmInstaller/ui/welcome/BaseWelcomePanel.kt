package com.intellij.llmInstaller.ui.welcome

import com.intellij.llmInstaller.LLMIcons
import com.intellij.llmInstaller.LLMInstallerBundle
import com.intellij.llmInstaller.ui.welcome.features.WelcomeFeatureDescriptor
import com.intellij.openapi.project.Project
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.Row
import com.intellij.ui.dsl.builder.RightGap
import com.intellij.ui.dsl.builder.bold
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.gridLayout.UnscaledGapsY
import com.intellij.util.ui.JBFont
import java.awt.BorderLayout
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JPanel

/**
 * A welcome page: a Back button above the page's content. Both are built by [init]; the callbacks are read when the
 * user acts, so they may be set before or after [init].
 */
abstract class BaseWelcomePanel(val project: Project) : JPanel(BorderLayout()) {
  private var backAction: Runnable? = null
  private var discoverAllAction: Runnable? = null
  private var installPluginAction: Runnable? = null
  private var featureSelectedAction: WelcomeFeatureSelectedAction? = null

  val onBack: Runnable?
    get() = backAction

  val onInstallPlugin: Runnable?
    get() = installPluginAction

  fun setOnBack(action: Runnable) {
    backAction = action
  }

  fun setOnDiscoverAll(action: Runnable) {
    discoverAllAction = action
  }

  fun setOnInstallPlugin(action: Runnable) {
    installPluginAction = action
  }

  fun setOnFeatureSelected(action: WelcomeFeatureSelectedAction) {
    featureSelectedAction = action
  }

  abstract fun createContent(): JComponent

  /** The component to focus when the page is shown, if any. */
  abstract fun getDefaultComponent(): JComponent?

  fun init() {
    removeAll()
    val header = panel {
      row {
        button(LLMInstallerBundle.message("welcome.back")) { backAction?.run() }
          .applyToComponent { icon = LLMIcons.Welcome.Left }
      }
    }
    add(header, BorderLayout.NORTH)
    add(ScrollPaneFactory.createScrollPane(createContent(), true), BorderLayout.CENTER)
  }

  /**
   * A heading with an icon, then a button per feature; visited features are marked.
   */
  protected fun Panel.featuresBlock(title: String, icon: Icon, features: List<WelcomeFeatureDescriptor>) {
    row {
      icon(icon).gap(RightGap.SMALL)
      label(title).bold()
    }
    createFeaturesButtons(
      features,
      showIcons = false,
      highlightVisitedFeatures = true,
      topGap = 8,
      bottomGap = 20,
      location = this@BaseWelcomePanel,
      project = project,
      onFeatureSelected = WelcomeFeatureSelectedAction { feature, index, location, navigationType ->
        featureSelectedAction?.onFeatureSelected(feature, index, location, navigationType)
      },
    )
  }

  protected fun Panel.title(text: String) {
    row {
      label(text).applyToComponent { font = JBFont.h3().asBold() }
    }.customize(UnscaledGapsY(top = 12, bottom = 12))
  }

  /**
   * Where to go from a feature: a link to the page of all features, when the page has that action.
   */
  protected fun Row.actionRow() {
    discoverAllAction?.let { createDiscoverAllRow(it) }
  }
}
