// Stand-in for the host platform: the protocol framework's lifetimes (nested scopes that end once, in reverse order).
package com.jetbrains.rd.util.lifetime

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

open class Lifetime internal constructor(private val eternal: Boolean) {
  private val actions = ArrayList<() -> Unit>()
  @Volatile
  var isTerminated: Boolean = false
    private set

  /** A scope cancelled when this lifetime ends. */
  val coroutineScope: CoroutineScope by lazy {
    CoroutineScope(SupervisorJob() + Dispatchers.Default).also { scope -> onTermination { scope.cancel() } }
  }

  /** Runs [action] when this lifetime ends; at once if it has already ended. */
  fun onTermination(action: () -> Unit) {
    if (!onTerminationIfAlive(action)) action()
  }

  /** Runs [action] when this lifetime ends; false (and nothing kept) if it has already ended. */
  fun onTerminationIfAlive(action: () -> Unit): Boolean {
    if (eternal) return true
    synchronized(actions) {
      if (isTerminated) return false
      actions.add(action)
      return true
    }
  }

  /** Runs [opening] and [terminationAction] when this lifetime ends, or nothing if it has already ended. */
  fun <T> bracketIfAlive(opening: () -> T, terminationAction: () -> Unit): T? {
    if (isTerminated) return null
    val result = opening()
    if (!onTerminationIfAlive(terminationAction)) terminationAction()
    return result
  }

  /** Like [bracketIfAlive], but throws a cancellation if this lifetime has already ended. */
  fun <T> bracketOrThrow(opening: () -> T, terminationAction: () -> Unit): T {
    if (isTerminated) throw java.util.concurrent.CancellationException("The lifetime has ended")
    val result = opening()
    if (!onTerminationIfAlive(terminationAction)) terminationAction()
    return result
  }

  fun createNested(): LifetimeDefinition = LifetimeDefinition(this)

  protected fun terminateLifetime(): Boolean {
    val toRun = synchronized(actions) {
      if (isTerminated || eternal) return false
      isTerminated = true
      actions.toList().also { actions.clear() }
    }
    toRun.asReversed().forEach { it() }
    return true
  }

  companion object {
    @JvmField
    val Eternal: Lifetime = Lifetime(true)

    val eternal: Lifetime get() = Eternal
  }
}

/** A lifetime that its owner ends with [terminate]; it also ends with each of its parents. */
class LifetimeDefinition(vararg parents: Lifetime) : Lifetime(false) {
  init {
    for (parent in parents) parent.onTermination { terminate() }
  }

  fun terminate(): Boolean = terminateLifetime()

  val lifetime: Lifetime get() = this
}

val Lifetime.isAlive: Boolean get() = !isTerminated

val Lifetime.isNotAlive: Boolean get() = isTerminated

/** A lifetime that ends as soon as either of the two ends. */
fun Lifetime.intersect(other: Lifetime): LifetimeDefinition = LifetimeDefinition(this, other)
