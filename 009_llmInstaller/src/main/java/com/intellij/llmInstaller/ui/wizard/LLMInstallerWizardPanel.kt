/*
 * Drives a wizard that installs the AI Assistant plugin by switching rows on the `state` flow:
 * BEGIN shows the install button or an organization banner, INSTALLING shows a progress bar with a
 * cancel button, and END shows a restart button. A second flow, `aiAvailabilityState`, is fed from
 * license and Enterprise state flows, or set to COMMUNITY on community editions. It picks the
 * install comment text and whether the banner replaces the install button. `onLLMStart` hands a
 * cancellable indicator to the task from `onLLMStartTask`, and the indicator's fraction reaches
 * the bar through `progressFlow`. `createTopPanel` and `createButtonsPanel` must run before any
 * install starts, because they assign the lateinit flows and components.
 */
package com.intellij.llmInstaller.ui.wizard

import com.intellij.icons.AllIcons
import com.intellij.ide.BrowserUtil
import com.intellij.ide.IdeBundle
import com.intellij.llmInstaller.AILicenseState
import com.intellij.llmInstaller.Enterprise
import com.intellij.llmInstaller.LLMInstallerBundle
import com.intellij.llmInstaller.LlmInstallerStatistics
import com.intellij.llmInstaller.defaultStyle
import com.intellij.llmInstaller.getAILicenseState
import com.intellij.llmInstaller.mediumSpaceAfter
import com.intellij.llmInstaller.ui.AIAssistantActivationPanel
import com.intellij.llmInstaller.ui.welcome.BaseWelcomePanel
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.progress.util.AbstractProgressIndicatorExBase
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.MessageDialogBuilder
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.ui.popup.IconButton
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.ui.AnimatedIcon
import com.intellij.ui.ClientProperty
import com.intellij.ui.EditorNotificationPanel
import com.intellij.ui.InlineBanner
import com.intellij.ui.InplaceButton
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.AlignY
import com.intellij.ui.dsl.builder.DslComponentProperty
import com.intellij.ui.dsl.builder.LabelPosition
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.RightGap
import com.intellij.ui.dsl.gridLayout.UnscaledGaps
import com.intellij.ui.layout.predicate
import com.intellij.util.PlatformUtils
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.intellij.util.ui.JBUI
import com.intellij.toolWindow.InternalDecoratorImpl

import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JEditorPane
import javax.swing.JLabel
import javax.swing.JProgressBar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class LLMInstallerWizardPanel(project: Project) : AIAssistantActivationPanel(project) {

  /**
   * What the wizard currently knows about access to the AI service. It chooses the install comment
   * text and which BEGIN row is visible.
   */
  private enum class AiAvailabilityState {
    /**
     * It's not yet clear if access to AI service is available.
     */
    VALIDATING,

    /**
     * AI service is enabled by the organization.
     */
    AIE_ENABLED,

    /**
     * AI service is disabled by the organization, the plugin can still be installed after confirmation.
     */
    AIE_DISABLED,

    /**
     * The license allows AI Assistant.
     */
    AVAILABLE,

    /**
     * The license doesn't allow AI Assistant, a subscription is required.
     */
    UNAVAILABLE,

    /**
     * Installation of AIA is available for Community IDE.
     */
    COMMUNITY,
  }

  /**
   * Assigned in `createButtonsPanel`; every row's visibility predicate in that panel reads it, so
   * reading it earlier throws.
   */
  internal lateinit var state: MutableStateFlow<LLMInstallerWizardPanel.State>
  private lateinit var aiAvailabilityState: MutableStateFlow<AiAvailabilityState>
  private var btnInstall: JButton? = null
  lateinit var progressState: JLabel
  lateinit var progressBar: JProgressBar
  /**
   * Percent in 0..100, matching the range given to `progressBar`; written by the indicator and
   * copied into the bar by a collector.
   */
  private lateinit var progressFlow: MutableStateFlow<Int>

  /**
   * Indicator of the most recent install run; the cancel button flips its flag, and each
   * `onLLMStart` replaces it.
   */
  private var progressIndicator: MyProgressIndicator? = null

  internal enum class State {
    BEGIN, INSTALLING, END,
  }

  /**
   * Adapts the platform progress API to this panel: only the fraction is forwarded, and
   * cancellation is reported by polling `isCanceled` on the `cancelled` flag.
   */
  private inner class MyProgressIndicator : AbstractProgressIndicatorExBase() {
    /**
     * Volatile because the cancel button sets it on the UI thread while the install task reads it
     * on its own thread.
     */
    @Volatile
    var cancelled: Boolean = false

    override fun setFraction(fraction: Double) {
      // Fraction 0.0–1.0 becomes a truncated percent, e.g. 0.375 * 100 = 37.5 → 37.
      progressFlow.value = (fraction * 100).toInt()
    }

    override fun isCancelable(): Boolean {
      return true
    }

    override fun isCanceled(): Boolean {
      return cancelled
    }
  }

  override fun Panel.createTopPanel() {
    // `createButtonsPanel` also reads this flow, so this assignment must happen before that panel
    // is built.
    aiAvailabilityState = MutableStateFlow(AiAvailabilityState.VALIDATING)
    // Info strip shown only while availability is COMMUNITY.
    row {
      cell(EditorNotificationPanel(EditorNotificationPanel.Status.Info))
        .align(AlignX.FILL)
        .applyToComponent {
          text = LLMInstallerBundle.message("panel.activate.community.prompt")
          border = JBUI.Borders.compound(ClientProperty.get(this, FileEditorManager.SEPARATOR_BORDER), border)
          // remove margins
          putClientProperty(DslComponentProperty.VISUAL_PADDINGS, UnscaledGaps.EMPTY)
        }
    }.visibleIf(
      aiAvailabilityState.predicate(panelScope) { it == AiAvailabilityState.COMMUNITY }
    )
  }

  override fun Panel.createButtonsPanel() {
    state = MutableStateFlow(State.BEGIN)
    progressState = JLabel()
    progressBar = JProgressBar(0, 100)

    progressFlow = MutableStateFlow(0)

    // `setFraction` writes only to the flow and this collector moves the latest value into the
    // bar; because StateFlow conflates, fast updates may skip intermediate percents.
    panelScope.launch {
      progressFlow.collect { progressBar.value = it }
    }

    // Shown in BEGIN only when the organization disabled AI; it offers a help link or installing
    // anyway after confirmation.
    val organizationDisabledAiRow = row {
      cell(InlineBanner(LLMInstallerBundle.message("panel.activate.organization.disabled.ai.assistant"),
                        EditorNotificationPanel.Status.Warning))
        .align(AlignX.FILL)
        .applyToComponent {
          showCloseButton(false)
          InternalDecoratorImpl.preventRecursiveBackgroundUpdateOnToolwindow(this)
          // remove margins
          putClientProperty(DslComponentProperty.VISUAL_PADDINGS, UnscaledGaps.EMPTY)
          addAction(LLMInstallerBundle.message("panel.activate.organization.disabled.ai.assistant.how.to.enable")) {
            BrowserUtil.open("https://help.example/assistant-setup")
          }
          addAction(LLMInstallerBundle.message("panel.activate.organization.disabled.ai.assistant.install.plugin")) {
            // Installation starts only if the user confirms; cancelling leaves the wizard in
            // BEGIN.
            val confirmed = MessageDialogBuilder.okCancel(
              LLMInstallerBundle.message("panel.activate.organization.disabled.ai.assistant.confirmation.title"),
              LLMInstallerBundle.message("panel.activate.organization.disabled.ai.assistant.confirmation.text")
            ).yesText(
              LLMInstallerBundle.message("panel.activate.organization.disabled.ai.assistant.confirmation.button")
            ).ask(project)
            if (confirmed) {
              onLLMStart()
            }
          }
        }
    }.mediumSpaceAfter().visibleIf(
      state.predicate(panelScope) {
        // The predicate is re-evaluated when `state` changes, so availability is only read as a
        // snapshot here; later availability changes are applied by the collector further down.
        it == State.BEGIN && aiAvailabilityState.value == AiAvailabilityState.AIE_DISABLED
      }
    )

    // Assigned inside the row builder below, before the availability collector that writes its
    // text is launched.
    lateinit var installComment: JEditorPane
    val installButtonRow = row {
      btnInstall = defaultStyle(button(LLMInstallerBundle.message("panel.wizard.install")) {
          onLLMStart()
        }
      ).component

      // Spinner visible only while availability is still VALIDATING.
      icon(AnimatedIcon.Default.INSTANCE)
        .gap(RightGap.SMALL)
        .visibleIf(
          aiAvailabilityState.predicate(panelScope) {
            it == AiAvailabilityState.VALIDATING
          }
        )

      installComment = comment(LLMInstallerBundle.message("panel.activate.free.trial.checking.access")).component
    }.mediumSpaceAfter().visibleIf(state.predicate(panelScope) {
      // Mirror image of the banner row: in BEGIN exactly one of the two is shown.
      it == State.BEGIN && aiAvailabilityState.value != AiAvailabilityState.AIE_DISABLED
    })

    row {
      cell(progressBar)
        .align(AlignX.FILL).resizableColumn()
        .label(progressState, LabelPosition.TOP)
      cell(createCancelButton())
        .align(AlignY.BOTTOM)
    }.mediumSpaceAfter().visibleIf(state.predicate(panelScope) { it == State.INSTALLING })

    row {
      defaultStyle(button(LLMInstallerBundle.message("panel.wizard.restart.ide")) {
        ApplicationManager.getApplication().restart()
      })
        .gap(RightGap.SMALL)

      label(LLMInstallerBundle.message("panel.wizard.installed"))
        .applyToComponent {
          icon = AllIcons.General.GreenCheckmark
        }
    }.mediumSpaceAfter().visibleIf(state.predicate(panelScope) { it == State.END })

    // Community editions skip the license and Enterprise checks entirely.
    if (PlatformUtils.isCommunityEdition()) {
      aiAvailabilityState.value = AiAvailabilityState.COMMUNITY
    }
    else {
      runAiAvailabilityStateUpdater()
    }

    // Runs on the EDT with any modality, so the text and rows update even while a modal dialog
    // such as the install confirmation is open.
    panelScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      aiAvailabilityState.collect { aiState ->
        installComment.text = when (aiState) {
          AiAvailabilityState.VALIDATING -> LLMInstallerBundle.message("panel.activate.free.trial.checking.access")
          AiAvailabilityState.AVAILABLE,
          AiAvailabilityState.AIE_ENABLED,
          AiAvailabilityState.COMMUNITY -> LLMInstallerBundle.message("panel.activate.free.trial.available")
          AiAvailabilityState.UNAVAILABLE -> LLMInstallerBundle.message("panel.activate.subscription.required")
          // No comment text, since the install row carrying it is hidden in this state.
          AiAvailabilityState.AIE_DISABLED -> null
        }

        // Outside BEGIN both rows must stay hidden; toggling them here would show an install
        // button or banner next to the progress bar or restart row.
        if (state.value == State.BEGIN) {
          val isOrganizationDisabled = aiState == AiAvailabilityState.AIE_DISABLED
          organizationDisabledAiRow.visible(isOrganizationDisabled)
          installButtonRow.visible(!isOrganizationDisabled)
        }
      }
    }
  }

  override fun Panel.createBottomPanel() {
    row {
      label(LLMInstallerBundle.message("panel.wizard.description"))
        .align(AlignY.BOTTOM)
    }.resizableRow()
  }

  override fun getDefaultComponent(): JComponent? = null

  override fun configureFeatureWelcomePanel(panel: BaseWelcomePanel) {
    // Leaves the welcome page through `onBack`, if set, before starting the install.
    panel.setOnInstallPlugin {
      panel.onBack?.run()
      onLLMStart()
    }
  }

  private fun runAiAvailabilityStateUpdater() {
    // Monitor license state and Enterprise state at the same time.
    // If Enterprise state is defined, use it to determine the current state (then there is no need to wait for the license state.)
    // Otherwise, use the license state to determine the current state (wait for the first entry).
    var aiState: Enterprise.AiState? = null
    var aiLicenseState: AILicenseState? = null

    // Precedence: an Enterprise DISABLED or ENABLED wins at once; otherwise both flows must have
    // emitted. For example, a non-null Enterprise state with no license yet stays VALIDATING, and
    // a license with `aiEnabled` false then gives UNAVAILABLE.
    fun onUpdateState() {
      // Local copy of the captured var so it can be smart-cast to non-null below.
      val licenseState = aiLicenseState
      aiAvailabilityState.value = if (aiState == Enterprise.AiState.DISABLED) {
        AiAvailabilityState.AIE_DISABLED
      }
      else if (aiState == Enterprise.AiState.ENABLED) {
        AiAvailabilityState.AIE_ENABLED
      }
      else if (aiState != null && licenseState != null) {
        if (licenseState.aiEnabled) AiAvailabilityState.AVAILABLE else AiAvailabilityState.UNAVAILABLE
      }
      else {
        AiAvailabilityState.VALIDATING
      }
    }

    // Both collectors run on the EDT, so the two shared local vars are only read and written on
    // one thread.
    panelScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      getAILicenseState().collect { newState ->
        aiLicenseState = newState
        onUpdateState()
      }
    }
    panelScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      Enterprise.getAiStateFlow().collect { newState ->
        aiState = newState
        onUpdateState()
      }
    }
  }

  private fun createCancelButton(): InplaceButton {
    val button = InplaceButton(
      IconButton(
        LLMInstallerBundle.message("panel.wizard.cancel.tooltip"),
        AllIcons.Process.Stop, AllIcons.Process.StopHovered)
    ) {
      LlmInstallerStatistics.logCancelClicked()
      // Only raises the flag; the wizard state is not changed here.
      progressIndicator?.cancelled = true
    }
    return button
  }

  fun onLLMStart() {
    LlmInstallerStatistics.logInstallPluginClicked()
    // A fresh indicator per run keeps a cancel flag from a previous run from stopping the new one.
    val newProgressIndicator = MyProgressIndicator()
    progressIndicator = newProgressIndicator

    progressState.text = LLMInstallerBundle.message("panel.wizard.downloading")
    progressFlow.value = 0
    // Set directly as well as through the flow, so the bar shows 0 at once instead of waiting for
    // the collector.
    progressBar.value = 0
    state.value = State.INSTALLING

    // The task receives this panel, the project and the new indicator, whose fraction drives the
    // bar.
    ProgressManager.getInstance().run(onLLMStartTask(newProgressIndicator, this, project, LLMInstallerBundle.message("panel.wizard.task.title")))
  }

  @RequiresEdt
  fun onLLMInstallSuccess() {
    // Statistics are logged before the thread assertion runs.
    LlmInstallerStatistics.logSuccessResult()
    ThreadingAssertions.assertEventDispatchThread()
    state.value = State.END
  }

  @RequiresEdt
  fun onLLMInstallError(loadingStage: Boolean, showError: Boolean, e: Exception?) {
    LlmInstallerStatistics.logError(loadingStage, showError, e?.javaClass)
    ThreadingAssertions.assertEventDispatchThread()
    thisLogger().warn("Error while AI Assistant installation: $e")
    if (showError) {
      val message = e?.toString() ?: IdeBundle.message("unknown.error")
      if (loadingStage) {
        Messages.showErrorDialog(
          project,
          LLMInstallerBundle.message("panel.wizard.downloading.error", "AI Assistant", message),
          IdeBundle.message("title.plugin.installation"),
        )
      }
      else {
        Messages.showErrorDialog(
          project,
          IdeBundle.message("error.plugin.was.not.installed", "AI Assistant", message),
          IdeBundle.message("title.plugin.installation"),
        )
      }
    }
    // Always returns to BEGIN, so the install button or banner reappears and a retry is possible.
    state.value = State.BEGIN
  }
}
