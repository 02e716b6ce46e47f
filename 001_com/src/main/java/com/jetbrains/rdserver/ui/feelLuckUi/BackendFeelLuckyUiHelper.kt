package com.jetbrains.rdserver.ui.feelLuckUi

import com.intellij.openapi.client.ClientAppSession

/** What a UI interaction of a client came from: the client's controls (not its keyboard or mouse on pixels). */
class BeControlsFeelLuckyUiMarker

/**
 * A client's UI interactions (a per-client service): runs the backend's reaction to them. The backend shows its
 * own popups to the client as they are, so a component popup made on the client's behalf goes through unchanged.
 */
class BackendFeelLuckyUiHelper(val session: ClientAppSession) {
  /** Makes a popup for a component on the client's behalf. */
  fun <T> allowComponentPopup(makePopup: () -> T): T = makePopup()

  /** Runs the reaction to an interaction that the marker tells the origin of. */
  fun tryExecuteWithUiInteractionMarker(marker: BeControlsFeelLuckyUiMarker, action: () -> Unit) {
    action()
  }

  companion object {
    fun getInstance(session: ClientAppSession): BackendFeelLuckyUiHelper =
      session.getService(BackendFeelLuckyUiHelper::class.java) ?: error("No UI helper for $session")
  }
}
