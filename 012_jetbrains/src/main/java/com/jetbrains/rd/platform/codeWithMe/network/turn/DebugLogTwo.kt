/*
 * Invoking it emits a fixed message, without exception, at debug level through TurnClient's logger
 * when debug is enabled.
 */
package com.jetbrains.rd.platform.codeWithMe.network.turn

private val errorMessage = ""

internal object DebugLogTwo : Function0<Unit> {
  override fun invoke() {
    if (TurnClient.logger.isDebugEnabled) {
      TurnClient.logger.debug(errorMessage, null)
    }
  }
}
