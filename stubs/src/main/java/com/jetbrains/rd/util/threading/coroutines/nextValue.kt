// Stand-in for the host platform: waiting in a coroutine for a value of a signal or property.
package com.jetbrains.rd.util.threading.coroutines

import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.ISource
import kotlinx.coroutines.CompletableDeferred

/** The first value (a property's current one included) that meets the condition. */
suspend fun <T> ISource<T>.nextValue(condition: (T) -> Boolean): T {
  val result = CompletableDeferred<T>()
  val lifetime = LifetimeDefinition()
  try {
    advise(lifetime) { value -> if (condition(value)) result.complete(value) }
    return result.await()
  }
  finally {
    lifetime.terminate()
  }
}
