package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget

import com.jetbrains.rd.platform.codeWithMe.connection.settings.ConnectionTimeoutSettings
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.ConnectionConfigDurationEntry

/**
 * Applies the entered connection idle timeout when it converts to a duration.
 */
internal val ConnectionIdleTimeoutEntryHandler = { entry: ConnectionConfigDurationEntry ->
  entry.toKotlinDurationOrNull()?.let { ConnectionTimeoutSettings.applyIdleTimeout(it) }
  Unit
}
