package com.jetbrains.rdserver.ui.popup.settings

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.DialogResult
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import javax.swing.JComponent

/**
 * The content of a popup shown to a client: the component, its model for the client, and what happens when the
 * popup ends (the runnable set with [setFinalRunnable] runs then, whatever the result).
 */
interface BePopupContentProvider {
  val initialContent: JComponent

  /** Sets what this kind of content needs of the popup's settings. */
  fun modifySettings(settings: BePopupSettings) {}

  fun setFinalRunnable(runnable: Runnable?)

  fun createContentModel(settings: BePopupSettings, lifetime: Lifetime): BeControl

  fun onResult(result: DialogResult)
}

/** Content shown to the client as the component's pixels (a lux view). */
class BeLuxPopupContentProvider(override val initialContent: JComponent) : BePopupContentProvider {
  private var finalRunnable: Runnable? = null

  override fun setFinalRunnable(runnable: Runnable?) {
    finalRunnable = runnable
  }

  override fun createContentModel(settings: BePopupSettings, lifetime: Lifetime): BeControl =
    initialContent.toBeModel(TrackOptions(settings.session, conversionContext = BeConversionContext.LUX), lifetime)

  override fun onResult(result: DialogResult) {
    finalRunnable?.run()
  }
}
