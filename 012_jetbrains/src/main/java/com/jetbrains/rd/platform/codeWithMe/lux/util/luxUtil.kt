package com.jetbrains.rd.platform.codeWithMe.lux.util

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.ISource

private val logger = Logger.getInstance("#com.jetbrains.rd.platform.codeWithMe.lux")

/** Advises the handler, tracing each value it gets. */
fun <T> ISource<T>.adviseAndLog(lifetime: Lifetime, handler: (T) -> Unit) {
  advise(lifetime) { value ->
    logger.trace("lux model got $value")
    handler(value)
  }
}

/** Sets the value, tracing it. */
fun <T : Any> IOptProperty<T>.setAndLog(value: T) {
  logger.trace("lux model set to $value")
  set(value)
}

/** Sets a field (declared in the object's class or a superclass) by name, even a private one. */
fun setField(target: Any, name: String, value: Any?) {
  var cl: Class<*>? = target.javaClass
  while (cl != null) {
    val field = cl.declaredFields.firstOrNull { it.name == name }
    if (field != null) {
      field.isAccessible = true
      field.set(target, value)
      return
    }
    cl = cl.superclass
  }
  throw NoSuchFieldException("${target.javaClass.name}.$name")
}
