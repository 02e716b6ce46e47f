package com.intellij.cwm.plugin.common.control.following

/** Tool windows that following shows for the user, rather than the user opening them. */
internal object CodeWithMeToolWindowCookie {
  /** Runs the showing of a tool window on behalf of following. */
  inline fun autoOpen(show: () -> Unit) = show()
}
