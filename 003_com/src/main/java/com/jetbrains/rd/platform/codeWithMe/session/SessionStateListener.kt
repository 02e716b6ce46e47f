package com.jetbrains.rd.platform.codeWithMe.session

import com.intellij.util.messages.Topic
import com.jetbrains.rd.platform.codeWithMe.session.state.SessionState

/** Hears the changes of the guest's session. */
interface SessionStateListener {
  fun stateChanged(state: SessionState)

  companion object {
    @JvmField
    val TOPIC: Topic<SessionStateListener> = Topic(SessionStateListener::class.java)
  }
}
