package com.jetbrains.rd.platform.codeWithMe.transport

/** What became of a client's connection request, for the owner of the session. */
sealed class ConnectionRequests {
  object Connected : ConnectionRequests() {
    override fun toString(): String = "Connected"
  }
}

/** The request was turned down, for [reason]. */
data class ConnectionDenied(val reason: DenialReason) : ConnectionRequests()

enum class DenialReason { UserDeclined, GuestLimitReached }
