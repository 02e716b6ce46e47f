package com.jetbrains.thinclient.guest2

import com.jetbrains.rd.platform.codeWithMe.session.SessionStateListener
import com.jetbrains.rd.platform.codeWithMe.session.state.SessionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Hears the changes of the guest's session and handles each in its own coroutine. */
abstract class GuestSessionBase(private val cs: CoroutineScope) : SessionStateListener {
  abstract fun getSessionLabel(): String

  abstract suspend fun handleState(state: SessionState)

  abstract suspend fun handleExit(exitCode: Int, message: String?)

  /** Handles one change of the session. */
  suspend fun onStateChanged(state: SessionState) {
    handleState(state)
  }

  override fun stateChanged(state: SessionState) {
    cs.launch { onStateChanged(state) }
  }
}
