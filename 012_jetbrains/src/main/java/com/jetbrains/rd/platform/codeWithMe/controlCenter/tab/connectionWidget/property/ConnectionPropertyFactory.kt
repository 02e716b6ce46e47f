package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import kotlin.time.Duration

object ConnectionPropertyFactory {
  /**
   * A duration field that shows the setting's value and follows it while [lifetime] lives; each entry made in it is
   * passed to [onChange].
   */
  fun createDurationProperty(
    lifetime: Lifetime,
    setting: IPropertyView<Duration>,
    onChange: (ConnectionConfigDurationEntry) -> Unit,
  ): ConnectionConfigDurationProperty {
    val property = ConnectionConfigDurationProperty(ConnectionConfigDurationEntry.of(setting.value))
    setting.advise(lifetime) { property.set(ConnectionConfigDurationEntry.of(it)) }
    property.advise(lifetime, onChange)
    return property
  }
}
