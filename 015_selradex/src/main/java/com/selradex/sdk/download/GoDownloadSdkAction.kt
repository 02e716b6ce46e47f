/*
 * Lets the user pick an SDK version and a target directory in a dialog, then adds a downloading
 * SDK built from that choice to the chooser combo. The dialog fetches versions on a pooled thread.
 * It passes each batch back to the UI thread tagged with a generation number, so batches from a
 * superseded fetch are dropped. Validation either reports a failed load with a reload link, or
 * checks the chosen version and that the directory can be created. The last confirmed directory is
 * stored in application properties and offered again when it is on the same WSL distribution as
 * the project.
 */
package com.selradex.sdk.download

import com.selradex.configuration.ColoredListCellRendererWithProgressIcon
import com.selradex.configuration.GoUIUtil
import com.selradex.execution.GoRunUtil
import com.selradex.execution.GoWslUtil
import com.selradex.i18n.GoBundle
import com.selradex.sdk.GoBasedSdk
import com.selradex.sdk.GoSdkUtil
import com.selradex.sdk.combobox.GoBasedSdkChooserCombo
import com.selradex.util.GoUtil
import com.intellij.execution.wsl.WSLDistribution
import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.progress.EmptyProgressIndicator
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.ComponentValidator
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.ComboboxSpeedSearch
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.SortedComboBoxModel
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.RightGap
import com.intellij.ui.dsl.builder.bindSelected
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.SmartList
import com.intellij.util.SystemProperties
import com.intellij.util.ui.AsyncProcessIcon
import com.intellij.util.ui.JBUI
import java.io.File
import java.util.Comparator
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.function.Supplier
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.event.HyperlinkEvent

/**
 * The project path supplier is read each time, so the WSL check always uses the current project
 * location.
 */
class GoDownloadSdkAction<Sdk : GoBasedSdk>(
  private val myProjectPathSupplier: Supplier<String>,
  private val myCombo: GoBasedSdkChooserCombo<Sdk>,
  private val myDownloader: GoSdkDownloaderDialog<out Sdk?>,
  private val myVersionComparator: Comparator<String>,
) : DumbAwareAction(Supplier { GoBundle.message("go.settings.sdk.download.action.name") }) {

  // Nothing happens unless the dialog is confirmed. The target path is saved for next time even if
  // no version ended up selected.
  override fun actionPerformed(e: AnActionEvent) {
    val dialog = GoDownloadSdkDialog(e.getProject())
    if (dialog.showAndGet()) {
      val targetPath = dialog.myTargetDirectoryTextField.text
      PropertiesComponent.getInstance().setValue(DOWNLOAD_SDK_LAST_TARGET_PATH_KEY, targetPath)
      val version: String? = dialog.myVersionsCombo.selectedItem?.toString()
      version?.let {
        val downloadingSdk = myDownloader.createDownloadingSdk(it, targetPath)
        myCombo.addSdk(downloadingSdk, true)
      }
    }
  }

  // Renders each version as plain text; a null cell value renders as an empty string.
  private class VersionsRenderer(icon: AsyncProcessIcon) : ColoredListCellRendererWithProgressIcon<String>(icon) {
    override fun customizeCellRenderer(list: JList<out String>, value: String?, index: Int, selected: Boolean, hasFocus: Boolean) {
      append(value ?: "", SimpleTextAttributes.REGULAR_ATTRIBUTES)
    }
  }

  // An inner class, so it reads the outer action's combo, downloader and comparator directly. It
  // is parented to the SDK combo and is modal at IDE level.
  inner class GoDownloadSdkDialog(project: Project?) : DialogWrapper(project, myCombo, false, IdeModalityType.IDE) {
    val myVersionsCombo: ComboBox<String> = ComboBox<String>()

    /**
     * The icon's callback repaints the versions combo, which is where the renderer draws it.
     */
    private val myAsyncProcessIcon: AsyncProcessIcon = GoUIUtil.createProcessIcon(myDownloader.getProgressIconName(), getDisposable()) {
      myVersionsCombo.repaint()
    }

    /**
     * One indicator is shared by every discovery run of this dialog. Disposing the dialog cancels
     * it, which is how pending worker threads are told to stop.
     */
    private val myProgressIndicator: ProgressIndicator =
      EmptyProgressIndicator()

    /**
     * Written by the worker thread when discovery fails and read by doValidateAll. It is reset at
     * the start of each discovery.
     */
    private val myFailedToLoadVersions = AtomicBoolean(false)

    /**
     * Each discovery takes the next number. UI callbacks compare against the current value, so if
     * run 1 is still delivering when a checkbox toggle starts run 2, run 1's late batches are
     * ignored.
     */
    private val myDiscoveryGeneration = AtomicInteger(0)

    /**
     * Bound to the checkbox and used as the default for includeAll.
     */
    var myShowAll: Boolean = false

    val myTargetDirectoryTextField: TextFieldWithBrowseButton

    init {
      title = myDownloader.title
      Disposer.register(getDisposable()) { myProgressIndicator.cancel() }

      // Must be assigned before init(), because init() builds the center panel, which places this
      // field.
      myTargetDirectoryTextField = TextFieldWithBrowseButton(null, getDisposable())
      myTargetDirectoryTextField.text = getDefaultTargetPath()
      GoRunUtil.installDirectoryChooser(null, myTargetDirectoryTextField)

      init()
    }

    /**
     * Tries, in order: the last saved path if its WSL distribution equals the project's (two nulls
     * count as equal, so both on the host matches), then the WSL user home plus "/sdk" as a
     * Windows path, then the first GOPATH root, then the user home plus "sdk".
     */
    private fun getDefaultTargetPath(): @NlsSafe String {
      val projectWsl: WSLDistribution? = GoWslUtil.getWsl(myProjectPathSupplier.get())
      val lastTarget: String? = PropertiesComponent.getInstance().getValue(DOWNLOAD_SDK_LAST_TARGET_PATH_KEY)
      if (lastTarget != null) {
        val lastTargetWsl: WSLDistribution? = GoWslUtil.getWsl(lastTarget)
        if (projectWsl == lastTargetWsl) {
          return lastTarget
        }
      }

      val wslHome: @NlsSafe String? = GoWslUtil.computeWslUserHomeWithProgress(projectWsl)
      if (wslHome != null) {
        return projectWsl!!.getWindowsPath(wslHome + "/sdk")
      }

      return GoSdkUtil.getGoPathRoots(null, null)
        .firstOrNull()?.presentableUrl
             ?: FileUtil.join(SystemProperties.getUserHome(), "sdk")
    }

    override fun createCenterPanel(): JComponent {
      ComboboxSpeedSearch.installOn(myVersionsCombo)
      myVersionsCombo.renderer = VersionsRenderer(myAsyncProcessIcon)

      // The sorted model orders versions by the comparator, whatever order the batches arrive in.
      val versionsModel = SortedComboBoxModel<String>(myVersionComparator)
      myVersionsCombo.model = versionsModel

      // The href checked here must match the link built in doValidateAll; clicking it starts a
      // fresh discovery.
      ComponentValidator(getDisposable())
        .withHyperlinkListener {
          if (it.eventType == HyperlinkEvent.EventType.ACTIVATED && "#reload.versions" == it.description) {
            discoverSdkVersions(versionsModel)
          }
        }
        .installOn(myVersionsCombo)

      // The first discovery starts as soon as the panel is created, before the user interacts.
      discoverSdkVersions(versionsModel)

      return panel {
        row(GoBundle.message("go.settings.sdk.download.dialog.version.label")) {
          cell(myVersionsCombo).resizableColumn().align(AlignX.FILL)
          checkBox(GoBundle.message("go.settings.sdk.download.dialog.recommended.label"))
            .bindSelected(this@GoDownloadSdkDialog::myShowAll)
            .gap(RightGap.SMALL)
            .onChanged {
              // Clearing is needed because the model merges new items into the existing ones. The
              // new generation taken in discoverSdkVersions keeps stale batches out.
              versionsModel.clear()
              discoverSdkVersions(versionsModel, includeAll = it.isSelected)
            }
          contextHelp(GoBundle.message("go.settings.sdk.download.dialog.recommended.tooltip"))
        }
        row(GoBundle.message("go.settings.sdk.download.dialog.location.label")) {
          cell(myTargetDirectoryTextField).align(com.intellij.ui.dsl.builder.AlignX.FILL)
        }
      }.apply { preferredSize = JBUI.size(450, -1) }
    }

    override fun getPreferredFocusedComponent(): JComponent = myVersionsCombo

    override fun getHelpId(): String = "go.download.sdk"

    /**
     * While a load failure is flagged, only that message is shown. It is downgraded to a warning
     * when some versions did arrive, so the user can still proceed.
     */
    override fun doValidateAll(): List<ValidationInfo?> = when {
      myFailedToLoadVersions.get() -> {
        val reloadLink = "<a href=\"#reload.versions\">" +
                         GoBundle.message("go.settings.sdk.download.dialog.reload.versions.action.name") +
                         "</a>"
        listOf(
          ValidationInfo(GoBundle.message("go.settings.sdk.download.dialog.cannot.load.go.versions.validation.message", reloadLink),
                         myVersionsCombo).also { info ->
            if (myVersionsCombo.model.size > 0) {
              info.asWarning()
            }
          })
      }

      else -> {
        val result = SmartList<ValidationInfo?>()
        val selectedItem = myVersionsCombo.selectedItem?.toString()
        if (selectedItem == null) {
          result.add(ValidationInfo(GoBundle.message("go.settings.sdk.download.dialog.version.is.not.specified.validation.message"),
                                    myVersionsCombo))
        }
        else {
          // An empty path is passed because this SDK only exists to run the combo's validator on
          // the chosen version.
          val sdk = myDownloader.createDownloadingSdk(selectedItem, "")
          val sdkValidationResult = myCombo.validator.validate(sdk)
          if (!sdkValidationResult.isOk) {
            result.add(ValidationInfo(sdkValidationResult.getErrorMessage()))
          }
        }

        val targetDirectoryPath = myTargetDirectoryTextField.text
        when {
          StringUtil.isEmpty(targetDirectoryPath) -> {
            result.add(ValidationInfo(GoBundle.message("go.settings.sdk.download.dialog.location.is.not.specified.validation.message"),
                                      myTargetDirectoryTextField.textField))
          }

          else -> {
            // Climbs to the nearest existing ancestor. For a/b/c where only a exists, a must be a
            // writable directory. Null means no ancestor exists at all.
            var possibleExistingTargetDirectory: File? = File(targetDirectoryPath)
            while (possibleExistingTargetDirectory != null && !possibleExistingTargetDirectory.exists()) {
              possibleExistingTargetDirectory = FileUtil.getParentFile(possibleExistingTargetDirectory)
            }
            if (possibleExistingTargetDirectory == null ||
                !possibleExistingTargetDirectory.isDirectory ||
                !possibleExistingTargetDirectory.canWrite()) {
              result.add(ValidationInfo(GoBundle.message("go.settings.sdk.download.dialog.cannot.create.directory.validation.message"),
                                        myTargetDirectoryTextField.textField))
            }
          }
        }
        result
      }
    }

    /**
     * Resets the failure flag and resumes the spinner on the calling thread, then does the
     * platform detection and fetching on a pooled thread.
     */
    fun discoverSdkVersions(versions: SortedComboBoxModel<String>, includeAll: Boolean = myShowAll) {
      myFailedToLoadVersions.set(false)
      myAsyncProcessIcon.resume()
      val generation = myDiscoveryGeneration.incrementAndGet()

      ApplicationManager.getApplication().executeOnPooledThread {
        val os: String
        val wsl: WSLDistribution? = GoWslUtil.getWsl(myProjectPathSupplier.get())
        // Under WSL the SDK is for the Linux distribution, so "linux" replaces the host OS; the
        // architecture is still taken from the host.
        if (wsl != null) {
          os = "linux"
        }
        else {
          os = GoUtil.systemOS()
        }
        val arch = GoUtil.systemArch()

        // The callback can fire several times with partial lists. Each batch is posted with any
        // modality so it reaches the UI while this modal dialog is open.
        val successfullyDiscovered = myDownloader.discoverVersions(os, arch, includeAll, myProgressIndicator) { discovered ->
          ApplicationManager.getApplication().invokeLater({
            if (generation == myDiscoveryGeneration.get()) {
              versions.addAll(discovered)
              myVersionsCombo.repaint()
            }
          }, ModalityState.any())
        }
        if (successfullyDiscovered) {
          ApplicationManager.getApplication().invokeLater({
            // Keeps an item the user already chose; otherwise selects the first, which is the
            // lowest by the comparator.
            if (myVersionsCombo.selectedIndex == -1 && myVersionsCombo.itemCount > 0) {
              myVersionsCombo.selectedIndex = 0 // select first item after successful discovery if no other item is selected
            }
          }, ModalityState.any())
          // The spinner is only suspended below, so a later discovery can resume it. It is
          // released together with the dialog.
        }
        else {
          myFailedToLoadVersions.set(true)
          // Turns on validation tracking so the load-failure message with its reload link is
          // displayed.
          startTrackingValidation()
        }
        // Runs after both branches on the worker thread, so the spinner stops whether discovery
        // succeeded or failed.
        myAsyncProcessIcon.suspend()
      }
    }
  }

  companion object {
    /**
     * Application-level property key; the saved path is shared across projects.
     */
    private const val DOWNLOAD_SDK_LAST_TARGET_PATH_KEY = "go.download.sdk.last.target.path"
  }
}
