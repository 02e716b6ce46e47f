package com.jetbrains.rd.platform.codeWithMe.settings.registry

import com.intellij.openapi.util.registry.Registry
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/** A duration in whole seconds, read from a registry key that plugin.xml registers. */
class DurationKey(private val key: String) {
  val value: Duration
    get() = Registry.intValue(key).seconds

  fun value(): Duration = value

  fun get(): Duration = value
}
