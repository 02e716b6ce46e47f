// Stand-in for the host platform: a protocol between the backend and a client, holding its top-level models.
package com.jetbrains.rd.framework

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

interface IProtocol {
  val name: String

  /** The protocol's model of the class, made by [create] on first request. */
  fun <T : Any> getOrCreateExtension(clazz: KClass<T>, create: () -> T): T
}

/** A protocol kept in memory: its models are shared by the two sides in this process. */
class Protocol(override val name: String) : IProtocol {
  private val extensions = ConcurrentHashMap<KClass<*>, Any>()

  override fun <T : Any> getOrCreateExtension(clazz: KClass<T>, create: () -> T): T =
    clazz.java.cast(extensions.computeIfAbsent(clazz) { create() })

  override fun toString(): String = "Protocol($name)"
}
