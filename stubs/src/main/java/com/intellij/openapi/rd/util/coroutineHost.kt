// Stand-in for the host platform: coroutines of the protocol's host, and background children of a scope.
package com.intellij.openapi.rd.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Sets up the protocol's coroutine host; the stand-in's coroutines need no set-up. */
object RdCoroutineHost {
  fun init() = Unit
}

/** Launches the block as a child of the scope, on a background thread. */
fun CoroutineScope.launchChildBackground(block: suspend CoroutineScope.() -> Unit): Job = launch(Dispatchers.Default, block = block)
