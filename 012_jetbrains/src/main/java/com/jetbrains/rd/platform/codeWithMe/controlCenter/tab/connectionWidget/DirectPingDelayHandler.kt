package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget

import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.ConnectionConfigDurationEntry

/**
 * Passes the entered direct ping delay to the model when it converts to a duration.
 */
internal class DirectPingDelayHandler(
  private val model: ConnectionConfigInternalWidgetModel,
) : (ConnectionConfigDurationEntry) -> Unit {
  override fun invoke(entry: ConnectionConfigDurationEntry) {
    entry.toKotlinDurationOrNull()?.let(model::onDirectPingDelayChanged)
    Unit
  }
}
