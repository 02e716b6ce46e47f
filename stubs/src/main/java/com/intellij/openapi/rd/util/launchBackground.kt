// Stand-in for the host platform: coroutines that live as long as a lifetime.
package com.intellij.openapi.rd.util

import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** Launches the block on a background thread; it is cancelled when the lifetime ends. */
fun Lifetime.launchBackground(block: suspend CoroutineScope.() -> Unit): Job {
  val job = SupervisorJob()
  onTermination { job.cancel() }
  return CoroutineScope(Dispatchers.Default + job).launch(block = block)
}
