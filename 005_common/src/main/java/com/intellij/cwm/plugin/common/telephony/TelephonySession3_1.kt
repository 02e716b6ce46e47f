/*
 * Suspend callable bound to a TelephonySession that opens the call window for the session's
 * project on every invocation, with no state check first.
 */
package com.intellij.cwm.plugin.common.telephony

import kotlinx.coroutines.CoroutineScope

internal class TelephonySession3_1(private val telephonySession: TelephonySession) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    try {
      OpenCallWindowAction.openCallWindow(telephonySession.project)
    }
    catch (e: IllegalStateException) {
      throw e.unwrap()
    }
  }

  companion object {
    private fun IllegalStateException.unwrap() = this
  }
}
