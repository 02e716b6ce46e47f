// Stand-in for the host platform: per-type stacks of process-wide values (the protocol's logger factory, say).
package com.jetbrains.rd.util

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.reflect.KClass

class Statics<T : Any> private constructor() {
  private val stack = CopyOnWriteArrayList<T>()

  /** Puts the value on top; it is the one in force until it is taken off. */
  fun push(value: T) {
    stack.add(value)
  }

  /** The value on top, or null. */
  fun get(): T? = stack.lastOrNull()

  companion object {
    private val all = ConcurrentHashMap<KClass<*>, Statics<*>>()

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> of(type: KClass<T>): Statics<T> = all.getOrPut(type) { Statics<T>() } as Statics<T>
  }
}

/** Makes the protocol's loggers by category. */
interface ILoggerFactory {
  fun getLogger(category: String): Logger
}
