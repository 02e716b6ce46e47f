// Stand-in for the host platform: Kotlin shortcuts to services.
package com.intellij.openapi.components

import com.intellij.openapi.application.ApplicationManager

inline fun <reified T : Any> service(): T = ApplicationManager.getApplication().service<T>()

inline fun <reified T : Any> serviceOrNull(): T? = ApplicationManager.getApplication().getService(T::class.java)

inline fun <reified T : Any> ComponentManager.service(): T =
  getService(T::class.java) ?: throw IllegalStateException("No service ${T::class.java.name} in $this")

inline fun <reified T : Any> ComponentManager.serviceOrNull(): T? = getService(T::class.java)

/** The error for a service that the component manager does not have. */
fun serviceNotFoundError(componentManager: ComponentManager, serviceClass: Class<*>): RuntimeException =
  IllegalStateException("No service ${serviceClass.name} in $componentManager")

/** The service, for a coroutine; the stand-in makes services at once. */
suspend inline fun <reified T : Any> ComponentManager.serviceAsync(): T = service<T>()
