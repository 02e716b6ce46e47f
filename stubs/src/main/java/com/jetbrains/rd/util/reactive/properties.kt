// Stand-in for the host platform: views derived from properties.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime

/** A view whose value is [transform] of the source's value, kept current. */
fun <T, R> IPropertyView<T>.map(transform: (T) -> R): IPropertyView<R> {
  val source = this
  return object : IPropertyView<R> {
    override val value: R get() = transform(source.value)

    override fun advise(lifetime: Lifetime, handler: (R) -> Unit) {
      var last: Any? = NONE
      source.advise(lifetime) { value ->
        val mapped = transform(value)
        if (last != mapped) {
          last = mapped
          handler(mapped)
        }
      }
    }
  }
}

private val NONE = Any()

/** Sets each value of this source into [target] while the lifetime lives. */
fun <T> ISource<T>.flowInto(lifetime: Lifetime, target: IProperty<in T>) {
  advise(lifetime) { target.set(it) }
}
