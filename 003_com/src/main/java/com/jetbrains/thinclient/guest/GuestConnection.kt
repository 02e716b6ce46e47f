package com.jetbrains.thinclient.guest

import com.jetbrains.thinclient.connection.guest.ConnectionResult

/** A connection to a host that the guest can start. */
interface GuestConnection : ConnectionResult {
  val displayName: String

  suspend fun start()
}
