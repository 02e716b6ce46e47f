package com.jetbrains.rdserver.ui

import com.intellij.openapi.client.ClientProjectSession
import com.jetbrains.codeWithMe.model.RdUserFocusLocation
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal

/** Where a client's user has the focus (a per-client project service), as the client reports it. */
class BackendUserFocusHost(val session: ClientProjectSession) {
  val focus: Property<RdUserFocusLocation?> = Property(null)

  val currentFocus: RdUserFocusLocation? get() = focus.value

  /** Asks for the client's user to be taken to the location; the client hears of it through [jumpRequests]. */
  val jumpRequests: Signal<RdUserFocusLocation> = Signal()

  fun jumpTo(location: RdUserFocusLocation) = jumpRequests.fire(location)

  companion object {
    fun getInstance(session: ClientProjectSession): BackendUserFocusHost =
      session.getService(BackendUserFocusHost::class.java) ?: error("No focus is tracked for $session")

    /** Where the session's user has the focus, or null while the client has not told. */
    fun getCurrentFocus(session: ClientProjectSession): RdUserFocusLocation? = getInstance(session).currentFocus
  }
}
