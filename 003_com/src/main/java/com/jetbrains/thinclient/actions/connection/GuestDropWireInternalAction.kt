package com.jetbrains.thinclient.actions.connection

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.diagnostic.logger
import com.jetbrains.thinclient.connection.ClientSessions

private val logger = logger<GuestDropWireInternalAction>()

/** Internal: drops the wires (transports) to the host, as a lost connection would, to try how the client takes it. */
class GuestDropWireInternalAction : AnAction() {
  override fun actionPerformed(e: AnActionEvent) {
    val dropped = ClientSessions.getInstance().getClientSessionManager().dropTransports()
    logger.info("Dropped $dropped wire(s) to the host")
  }
}
