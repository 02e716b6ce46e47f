package com.jetbrains.rd.platform.codeWithMe.common.config.timeouts

import com.jetbrains.rd.platform.codeWithMe.settings.registry.DurationKey

/** How long connecting waits for a transport, and for one transport's first answer. */
object PageLoadConfig {
  fun connectTimeout(): DurationKey = DurationKey("cwm.transport.connect.timeout.seconds")

  fun transportResponseTimeout(): DurationKey = DurationKey("cwm.transport.response.timeout.seconds")
}
