package com.jetbrains.rd.platform.codeWithMe.util

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isNotAlive
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration

private val logger = Logger.getInstance("#com.jetbrains.rd.platform.codeWithMe.util.SoftCancellation")

/**
 * Runs [block] on [dispatcher] while this lifetime lives. When the lifetime ends, [onTermination] runs first so
 * that the block can finish by itself; the ending waits for it up to [softTimeout] and then cancels it.
 */
fun Lifetime.launchAndJoinOnTerminationWithSoftCancellation(
  name: String,
  softTimeout: Duration,
  onTermination: () -> Unit,
  dispatcher: CoroutineDispatcher,
  block: suspend CoroutineScope.() -> Unit,
): Job {
  val failures = CoroutineExceptionHandler { _, t -> logger.error("$name failed", t) }
  if (isNotAlive) return Job().apply { cancel() }
  val job = CoroutineScope(dispatcher + CoroutineName(name) + failures).launch(block = block)
  onTermination {
    onTermination()
    val finished = runBlocking { withTimeoutOrNull(softTimeout) { job.join() } } != null
    if (!finished) {
      logger.info("$name did not finish within $softTimeout, cancelling")
      job.cancel()
    }
  }
  return job
}
