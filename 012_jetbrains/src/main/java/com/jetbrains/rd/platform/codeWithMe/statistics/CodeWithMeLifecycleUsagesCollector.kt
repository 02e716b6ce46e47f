package com.jetbrains.rd.platform.codeWithMe.statistics

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.codeWithMe.transport.TransportType

/** Usage statistics of a session's life: guests connecting, reconnecting and leaving. */
object CodeWithMeLifecycleUsagesCollector {
  private val LOG = Logger.getInstance(CodeWithMeLifecycleUsagesCollector::class.java)

  /** Records one event with its fields. */
  private fun record(event: String, vararg fields: Pair<String, Any?>) {
    LOG.info(event + fields.joinToString(", ", " {", "}") { (name, value) -> "$name=$value" })
  }

  object CodeWithMeLifecycleLogger {
    /** The guest connected to its host for the first time in this session. */
    fun onGuestConnected(userId: String, connectionKind: String, protocolVersion: Int, pingDirect: Long, pingUiThread: Long) {
      record("guest.connected", "userId" to userId, "connectionKind" to connectionKind, "protocolVersion" to protocolVersion,
             "pingDirect" to pingDirect, "pingUiThread" to pingUiThread)
    }

    /** On the host: a guest connected to the session, with the permissions it was given and how it is connected. */
    fun onCwmGuestConnected(hostSessionId: String, guestClientId: ClientId, guestsCount: Int, permissions: Map<String, String>,
                            transportType: TransportType, isUnattendedMode: Boolean) {
      record("host.guest.connected", "hostSessionId" to hostSessionId, "guestClientId" to guestClientId, "guestsCount" to guestsCount,
             "permissions" to permissions, "transportType" to transportType, "isUnattendedMode" to isUnattendedMode)
    }

    /** On the host: a guest left the session after the given minutes. */
    fun onCwmGuestDisconnected(hostSessionId: String, guestClientId: ClientId, guestsCount: Int, durationMinutes: Int) {
      record("host.guest.disconnected", "hostSessionId" to hostSessionId, "guestClientId" to guestClientId, "guestsCount" to guestsCount,
             "durationMinutes" to durationMinutes)
    }

    /** The guest connected again after its connection was lost. */
    fun onReconnection(userId: String, pingDirect: Long, pingUiThread: Long) {
      record("guest.reconnected", "userId" to userId, "pingDirect" to pingDirect, "pingUiThread" to pingUiThread)
    }
  }
}
