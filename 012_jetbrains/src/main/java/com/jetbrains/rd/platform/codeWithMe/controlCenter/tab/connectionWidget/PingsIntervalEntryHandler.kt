package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget

import com.jetbrains.rd.platform.codeWithMe.connection.settings.ConnectionTimeoutSettings
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.ConnectionConfigDurationEntry

/**
 * Applies the entered pings interval when it converts to a duration.
 */
internal val PingsIntervalEntryHandler = { entry: ConnectionConfigDurationEntry ->
  entry.toKotlinDurationOrNull()?.let { ConnectionTimeoutSettings.applyPingsInterval(it) }
  Unit
}
