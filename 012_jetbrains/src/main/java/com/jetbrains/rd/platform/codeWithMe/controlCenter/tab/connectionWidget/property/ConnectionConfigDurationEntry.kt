package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property

import kotlin.time.Duration

/** A duration as entered in the connection widget, e.g. `30s` or `1m 30s`. */
data class ConnectionConfigDurationEntry(val text: String) {
  /** The entered duration, or null when the text is no duration or a negative one. */
  fun toKotlinDurationOrNull(): Duration? = Duration.parseOrNull(text.trim())?.takeUnless { it.isNegative() }

  companion object {
    fun of(duration: Duration): ConnectionConfigDurationEntry = ConnectionConfigDurationEntry(duration.toString())
  }
}
