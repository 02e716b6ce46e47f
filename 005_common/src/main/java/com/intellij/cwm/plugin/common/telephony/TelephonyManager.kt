package com.intellij.cwm.plugin.common.telephony

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope

/** The call of a project's session, if one was started. */
@Service(Service.Level.PROJECT)
class TelephonyManager(private val project: Project, private val scope: CoroutineScope) {
  @Volatile
  var session: TelephonySession? = null
    private set

  /** Starts the call of the session; the call window opens unless the call runs in the user's browser. */
  fun startSession(callInBrowser: Boolean): TelephonySession =
    TelephonySession(project, scope, callInBrowser).also {
      session = it
      it.start()
    }

  /** Whether the local user may join a call: there is one and they are not in it. */
  fun canJoinCall(): Boolean = session?.let { !it.conferenceJoined.value } ?: false

  companion object {
    fun getInstance(project: Project): TelephonyManager = project.service()

    /** A guard that keeps the telephony actions away from every project while it is set; nothing sets it in this build. */
    @JvmStatic
    fun guardFlags(): Any? = null
  }
}
