package com.selradex.configuration

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project
import com.selradex.i18n.GoBundle
import com.selradex.sdk.GoBasedSdk
import com.selradex.sdk.GoSdkUtil
import com.selradex.sdk.combobox.GoBasedSdkChooserCombo
import com.selradex.sdk.combobox.GoBasedSdkValidator
import com.selradex.sdk.download.GoDownloadSdkAction
import com.selradex.sdk.download.GoSdkDownloader
import java.awt.BorderLayout
import java.util.function.Supplier
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JPanel

/** The settings page of the Go SDK (GOROOT): a chooser of SDKs, and a button that downloads one. */
class GoSdkConfigurable(private val project: Project?) : Configurable {
  constructor() : this(null)

  val combo: GoBasedSdkChooserCombo<GoBasedSdk> = GoBasedSdkChooserCombo(GoBasedSdkValidator.versionRequired())

  val downloadAction: GoDownloadSdkAction<GoBasedSdk> =
    GoDownloadSdkAction(Supplier { project?.basePath ?: "" }, combo, GoSdkDownloader(), GoSdkUtil.VERSION_COMPARATOR)

  override fun getDisplayName(): String = GoBundle.message("go.sdk.configurable.name")

  override fun createComponent(): JComponent = JPanel(BorderLayout()).apply {
    add(combo, BorderLayout.CENTER)
    add(JButton(downloadAction.templateText).apply { addActionListener { downloadAction.actionPerformed(AnActionEvent(project)) } },
        BorderLayout.EAST)
  }

  override fun isModified(): Boolean = false

  override fun apply() {}
}
