package com.jetbrains.rd.platform.codeWithMe.connection.settings

import com.jetbrains.rd.platform.codeWithMe.settings.registry.DurationKey
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import kotlin.time.Duration

/**
 * The connection's idle timeout and pings interval. They start from the registry keys that plugin.xml registers and
 * can be changed while the program runs; a value that is not positive is not applied.
 */
object ConnectionTimeoutSettings {
  private val idleTimeout by lazy { Property(DurationKey("cwm.connection.idle.timeout.seconds").value) }
  private val pingsInterval by lazy { Property(DurationKey("cwm.connection.pings.interval.seconds").value) }

  fun idleTimeoutSetting(): IPropertyView<Duration> = idleTimeout

  fun pingsIntervalSetting(): IPropertyView<Duration> = pingsInterval

  fun applyIdleTimeout(value: Duration) {
    if (value.isPositive()) idleTimeout.set(value)
  }

  fun applyPingsInterval(value: Duration) {
    if (value.isPositive()) pingsInterval.set(value)
  }
}
