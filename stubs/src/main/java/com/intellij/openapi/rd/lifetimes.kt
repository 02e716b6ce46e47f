// Stand-in for the host platform: lifetimes that end when a disposable is disposed.
package com.intellij.openapi.rd

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.util.Collections
import java.util.WeakHashMap

private val lifetimes: MutableMap<Disposable, LifetimeDefinition> = Collections.synchronizedMap(WeakHashMap())

/** The lifetime of this disposable (the same one on each call): it ends when the disposable is disposed. */
fun Disposable.createLifetime(): Lifetime = lifetimes.getOrPut(this) {
  LifetimeDefinition().also { definition -> Disposer.register(this) { definition.terminate() } }
}
