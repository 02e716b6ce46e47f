package com.jetbrains.rd.platform.codeWithMe.settings.timeouts

import com.jetbrains.rd.platform.codeWithMe.settings.registry.DurationKey

/** How long a coroutine may finish by itself after its lifetime ends before it is cancelled. */
object SoftCancellationTimeout {
  fun getInstance(): DurationKey = DurationKey("cwm.soft.cancellation.timeout.seconds")
}
