package com.jetbrains.rd.platform.codeWithMe.session.state

import com.jetbrains.rd.platform.codeWithMe.connection.RejectionReason

/** A change of the guest's session. */
sealed interface SessionState

/** The host rejected the guest, for the reason given. */
class RejectedState(private val reason: RejectionReason) : SessionState {
  fun reason(): RejectionReason = reason
}

/** The session ended with an exit code and, maybe, a message for the user. */
class ExitState(private val exitCode: Int, private val message: String?) : SessionState {
  fun exitCode(): Int = exitCode

  fun message(): String? = message
}
