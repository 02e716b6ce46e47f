/*
 * Completes a pending join for a TelephonySession: if joiningCall is set, it sets conferenceJoined
 * and clears joiningCall; otherwise it does nothing.
 */
package com.intellij.cwm.plugin.common.telephony

import kotlinx.coroutines.CoroutineScope

internal class TelephonySession4_1(private val telephonySession: TelephonySession) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    try {
      if (!telephonySession.joiningCall.value) return
      with(telephonySession) {
        // conferenceJoined is set before joiningCall is cleared, so both flags briefly read true.
        conferenceJoined.set(true)
        joiningCall.set(false)
      }
    }
    catch (e: IllegalStateException) {
      throw e.unwrap()
    }
  }

  companion object {
    private fun IllegalStateException.unwrap() = this
  }
}
