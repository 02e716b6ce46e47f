package com.jetbrains.rdserver.ui.popup

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.ide.model.BeAbstractPopup
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.ViewableMap
import java.awt.Window
import javax.swing.JWindow

/** The popups shown to a guest's client (a per-client service), by popup id; the client removes one it closed. */
class BackendPopupModelHost(val session: ClientAppSession) {
  val uiModel: UiModel = UiModel()

  class UiModel {
    val activePopups: ViewableMap<Int, BeAbstractPopup> = ViewableMap()
  }

  companion object {
    fun getInstance(session: ClientAppSession): BackendPopupModelHost =
      session.getService(BackendPopupModelHost::class.java) ?: error("No popups are shown to $session")
  }
}

/** Reacts to a popup model that is shown over the original (reflected) popup instead of replacing it. */
interface BackendBePopupReflectionHandler {
  fun reflectedPopupWasShown(popup: BackendBeAbstractPopup, model: BeAbstractPopup)
}

/** The backend's window for a popup shown on the client, so that backend code finds a window for the popup. */
class BackendPopupWindow(owner: Window?) : JWindow(owner)

/** Runs the action on the EDT, under the modality, when the key is removed from the map while the lifetime lives. */
internal fun <K : Any, V : Any> ViewableMap<K, V>.adviseRemoveItem(lifetime: Lifetime, key: K, modality: ModalityState, action: () -> Unit) {
  advise(lifetime) { event ->
    if (event is ViewableMap.Event.Remove && event.key == key) ApplicationManager.getApplication().invokeLater(action, modality)
  }
}
