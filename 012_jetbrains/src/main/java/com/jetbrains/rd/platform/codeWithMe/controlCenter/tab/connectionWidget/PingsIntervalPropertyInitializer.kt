/*
 * Builds the connection widget's pings interval property. Invoking this initializer asks
 * ConnectionPropertyFactory for a duration property that is tied to the model's lifetime and read
 * from the pings interval setting.
 */
package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget

import com.jetbrains.rd.platform.codeWithMe.connection.settings.ConnectionTimeoutSettings
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.ConnectionConfigDurationProperty
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.ConnectionPropertyFactory

/**
 * Creates the pings interval property within the model's lifetime.
 */
internal class PingsIntervalPropertyInitializer(
  private val model: ConnectionConfigInternalWidgetModel,
) : () -> ConnectionConfigDurationProperty {
  /**
   * Edits go through PingsIntervalEntryHandler, which ignores entries that don't convert to a
   * duration, so only valid input changes the interval.
   */
  override fun invoke(): ConnectionConfigDurationProperty = ConnectionPropertyFactory.createDurationProperty(
    model.lifetime,
    ConnectionTimeoutSettings.pingsIntervalSetting(),
    onChange = PingsIntervalEntryHandler,
  )
}
