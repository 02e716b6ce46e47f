// Stand-in for the host platform: waiting for a future without blocking the coroutine's thread.
package com.intellij.util.io

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future

/** The future's value; its failure is thrown as the cause it failed with. */
suspend fun <T> Future<T>.await(): T = runInterruptible(Dispatchers.IO) {
  try {
    get()
  }
  catch (e: ExecutionException) {
    throw e.cause ?: e
  }
}
