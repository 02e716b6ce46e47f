package com.intellij.cwm.plugin.common.telephony

import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.Project
import com.intellij.ui.jcef.JBCefBrowser
import com.jetbrains.rd.util.reactive.Property
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** A call in a project's session; its page runs in an embedded browser in the call window, or in the user's own browser. */
class TelephonySession(val project: Project, private val scope: CoroutineScope, callInBrowser: Boolean) {
  val isCallInBrowser: Property<Boolean> = Property(callInBrowser)

  /** The local user is joining the conference. */
  val joiningCall: Property<Boolean> = Property(false)

  /** The local user has joined the conference. */
  val conferenceJoined: Property<Boolean> = Property(false)

  internal val browser: JBCefBrowser = JBCefBrowser.createBuilder().build()

  /** Opens the call window, unless the call runs in the user's browser. */
  fun start(): Job = scope.launch(Dispatchers.EDT, block = TelephonySession2_1(this))

  /** Opens the call window. */
  fun showCallWindow(): Job = scope.launch(Dispatchers.EDT, block = TelephonySession3_1(this))

  /** The conference tells that the local user is in: a join under way ends as joined. */
  fun onConferenceJoined(): Job = scope.launch(Dispatchers.EDT, block = TelephonySession4_1(this))

  fun openDevTools() = browser.openDevtools()
}
