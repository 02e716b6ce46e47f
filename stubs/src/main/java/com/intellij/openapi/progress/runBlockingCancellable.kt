// Stand-in for the host platform: blocking the current thread on a coroutine.
package com.intellij.openapi.progress

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

/** Runs the coroutine and waits for it (the stand-in has no progress indicator to cancel it by). */
fun <T> runBlockingCancellable(action: suspend CoroutineScope.() -> T): T = runBlocking(block = action)
