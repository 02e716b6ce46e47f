package com.jetbrains.rdserver.portForwarding.remoteDev.ui

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IOptPropertyView
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.OptProperty

object PortForwardingTabUtils {
  /** The properties' values folded with [operation] from [initial], kept current while the lifetime lives. */
  fun <T, R : Any> fold(properties: List<IPropertyView<T>>, lifetime: Lifetime, initial: R, operation: (R, T) -> R): IOptPropertyView<R> {
    val result = OptProperty(initial)
    for (property in properties) {
      property.advise(lifetime) { result.set(properties.fold(initial) { acc, p -> operation(acc, p.value) }) }
    }
    return result
  }
}
