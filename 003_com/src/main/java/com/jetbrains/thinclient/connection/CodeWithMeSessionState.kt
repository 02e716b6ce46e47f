package com.jetbrains.thinclient.connection

import com.intellij.openapi.components.service
import com.jetbrains.rd.platform.codeWithMe.session.SessionService
import com.jetbrains.thinclient.guest2.SessionGateRegistry

/** Where this process stands: a host of its own, or a client connected to a host. */
object CodeWithMeSessionState {
  /** True while this process never connected to a host as a guest, so it serves as a host itself. */
  val isHostMode: Boolean
    get() = service<SessionService>().serverUri == null

  /** True while a session with the host is open. */
  fun isConnected(): Boolean = service<SessionGateRegistry>().gate.isOpen
}
