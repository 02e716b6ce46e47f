package com.jetbrains.rd.platform.codeWithMe.statistics

import com.intellij.openapi.diagnostic.Logger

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

    /** The guest connected again after its connection was lost. */
    fun onReconnection(userId: String, pingDirect: Long, pingUiThread: Long) {
      record("guest.reconnected", "userId" to userId, "pingDirect" to pingDirect, "pingUiThread" to pingUiThread)
    }
  }
}
