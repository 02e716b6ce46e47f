// Stand-in for the host platform: a run of lifetimes under a parent, each ending when the next one starts.
package com.jetbrains.rd.util.lifetime

class SequentialLifetimes(private val parent: Lifetime) {
  private var current: LifetimeDefinition? = null

  /** Ends the current lifetime and starts a new one. */
  fun next(): LifetimeDefinition {
    val previous = synchronized(this) { current }
    previous?.terminate()
    return parent.createNested().also { synchronized(this) { current = it } }
  }

  /** Ends the current lifetime, if there is one. */
  fun terminateCurrent() {
    synchronized(this) { current.also { current = null } }?.terminate()
  }
}
