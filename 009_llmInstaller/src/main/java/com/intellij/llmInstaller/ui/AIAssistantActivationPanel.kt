package com.intellij.llmInstaller.ui

import com.intellij.llmInstaller.ui.welcome.BaseWelcomePanel
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.panel
import java.awt.BorderLayout
import javax.swing.JComponent
import javax.swing.JPanel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * The activation panel: the shared placeholder panel with the banner and the features, whose top, buttons and
 * bottom parts a subclass fills. The panel lives until its project is closed; [panelScope] runs on the EDT until then.
 */
abstract class AIAssistantActivationPanel(val project: Project) : JPanel(BorderLayout()), Disposable {
  val panelScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.EDT)

  init {
    Disposer.register(project, this)
    // Built here, so the subclass's hooks run before its own property initializers: state they set up must be
    // lateinit or have no initializer.
    val placeholderPanel = AiaActivationPlaceholderPanel(project, ::configureFeatureWelcomePanel)
    placeholderPanel.topPlaceholder.component = panel { createTopPanel() }
    placeholderPanel.buttonsPlaceholder.component = panel { createButtonsPanel() }
    placeholderPanel.bottomPlaceholder.component = panel { createBottomPanel() }
    add(placeholderPanel, BorderLayout.CENTER)
  }

  abstract fun Panel.createTopPanel()

  abstract fun Panel.createButtonsPanel()

  abstract fun Panel.createBottomPanel()

  /** The component to focus when the panel is shown, if any. */
  abstract fun getDefaultComponent(): JComponent?

  /** Called for each welcome page the panel opens, after its back and feature-selected callbacks are set. */
  open fun configureFeatureWelcomePanel(panel: BaseWelcomePanel) {
  }

  override fun dispose() {
    panelScope.cancel()
  }
}
