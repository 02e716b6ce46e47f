package com.selradex.sdk.combobox

import com.intellij.openapi.progress.EmptyProgressIndicator
import com.intellij.openapi.ui.ComboBox
import com.selradex.i18n.GoBundle
import com.selradex.sdk.GoBasedSdk
import com.selradex.sdk.download.GoDownloadingSdk
import java.awt.BorderLayout
import javax.swing.JPanel

/** The outcome of checking an SDK: fine, or the reason it can't be used. */
class GoSdkValidationResult private constructor(private val message: String?) {
  val isOk: Boolean
    get() = message == null

  fun getErrorMessage(): String = message ?: ""

  companion object {
    @JvmField
    val OK: GoSdkValidationResult = GoSdkValidationResult(null)

    @JvmStatic
    fun error(message: String): GoSdkValidationResult = GoSdkValidationResult(message)
  }
}

fun interface GoBasedSdkValidator<Sdk : GoBasedSdk> {
  fun validate(sdk: Sdk?): GoSdkValidationResult

  companion object {
    /** An SDK must be chosen and have a known version. */
    @JvmStatic
    fun <Sdk : GoBasedSdk> versionRequired(): GoBasedSdkValidator<Sdk> = GoBasedSdkValidator { sdk ->
      when {
        sdk == null -> GoSdkValidationResult.error(GoBundle.message("go.sdk.validation.not.specified"))
        sdk.version.isNullOrBlank() -> GoSdkValidationResult.error(GoBundle.message("go.sdk.validation.unknown.version", sdk.homePath))
        else -> GoSdkValidationResult.OK
      }
    }
  }
}

/** Chooses one of the SDKs it was given; an SDK still to be downloaded starts downloading once added. */
class GoBasedSdkChooserCombo<Sdk : GoBasedSdk>(val validator: GoBasedSdkValidator<Sdk>) : JPanel(BorderLayout()) {
  val comboBox: ComboBox<Sdk> = ComboBox<Sdk>()

  init {
    add(comboBox, BorderLayout.CENTER)
  }

  val selectedSdk: Sdk?
    @Suppress("UNCHECKED_CAST") get() = comboBox.selectedItem as Sdk?

  fun addSdk(sdk: Sdk?, select: Boolean) {
    if (sdk == null) return
    comboBox.addItem(sdk)
    if (select) comboBox.selectedItem = sdk
    if (sdk is GoDownloadingSdk) sdk.startDownload(EmptyProgressIndicator())
  }
}
