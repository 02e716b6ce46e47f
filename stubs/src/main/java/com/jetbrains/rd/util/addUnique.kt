// Stand-in for the host platform: an entry kept in a viewable map while a lifetime lives.
package com.jetbrains.rd.util

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.ViewableMap

/** Adds the entry, which must be new, and removes it when the lifetime ends. */
fun <K : Any, V : Any> ViewableMap<K, V>.addUnique(lifetime: Lifetime, key: K, value: V) {
  require(this[key] == null) { "Key $key is already in the map" }
  this[key] = value
  lifetime.onTermination { remove(key) }
}
