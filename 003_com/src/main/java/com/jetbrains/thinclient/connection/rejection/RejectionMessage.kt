package com.jetbrains.thinclient.connection.rejection

import com.jetbrains.rd.platform.codeWithMe.connection.RejectionReason
import com.jetbrains.thinclient.CodeWithMeGuestBundle

/** What the user is told when the host turns the guest away. */
class RejectionMessage(private val reason: RejectionReason) {
  fun text(): String = CodeWithMeGuestBundle.message(
    when (reason) {
      RejectionReason.UserDeclined -> "rejection.user.declined"
      RejectionReason.GuestLimitReached -> "rejection.guest.limit.reached"
      RejectionReason.OtherControllerLaunched -> "rejection.other.controller.launched"
    }
  )
}
