package com.jetbrains.thinclient.ui

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.jetbrains.thinclient.CodeWithMeGuestBundle

/** The dialogs that tell the guest why its session ended; each calls onClose once the user closed it. */
object GuestNotifications {
  fun showGuestLimitReachedDialog(onClose: (() -> Unit)? = null) = show("guest.limit.reached", null, onClose)

  fun showNoRetriesLeftDialog(onClose: (() -> Unit)? = null) = show("no.retries.left", null, onClose)

  fun showSessionNotFoundDialog(message: String, onClose: (() -> Unit)? = null) = show("session.not.found", message, onClose)

  fun showCwmConnectionDeclinedDialog(message: String?, onClose: (() -> Unit)? = null) = show("connection.declined", message, onClose)

  fun showFreeSessionEndedDialog(onClose: (() -> Unit)? = null) = show("free.session.ended", null, onClose)

  fun showKickedByHostDialog(onClose: (() -> Unit)? = null) = show("kicked.by.host", null, onClose)

  fun showSessionEndedByHostDialog(message: String?, onClose: (() -> Unit)? = null) = show("session.ended.by.host", message, onClose)

  fun showCwmHostExitingDialog(message: String?, onClose: (() -> Unit)? = null) = show("host.exiting", message, onClose)

  fun showCwmErrorDialog(message: String, onClose: (() -> Unit)? = null) = show("session.error", message, onClose)

  /** Shows the dialog of the key's title, with the message or else the key's own text. */
  private fun show(key: String, message: String?, onClose: (() -> Unit)?) {
    val text = message ?: CodeWithMeGuestBundle.message("dialog.$key.text")
    Messages.showErrorDialog(null as Project?, text, CodeWithMeGuestBundle.message("dialog.$key.title"))
    onClose?.invoke()
  }
}
