// Stand-in for the host platform: a project's lifetime, and user data as a Kotlin property.
package com.jetbrains.rd.platform.util

import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.rd.createLifetime
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.UserDataHolder
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** Ends when the component manager (a project, say) is disposed. */
val ComponentManager.lifetime: Lifetime
  @JvmName("lifetimeOf") get() = createLifetime()

fun ComponentManager.getLifetime(): Lifetime = lifetime

/** A property kept in the holder's user data under a key named after the property. */
fun <T> userData(): ReadWriteProperty<UserDataHolder, T?> = object : ReadWriteProperty<UserDataHolder, T?> {
  private var key: Key<T>? = null

  private fun key(property: KProperty<*>): Key<T> = synchronized(this) { key ?: Key.create<T>(property.name).also { key = it } }

  override fun getValue(thisRef: UserDataHolder, property: KProperty<*>): T? = thisRef.getUserData(key(property))

  override fun setValue(thisRef: UserDataHolder, property: KProperty<*>, value: T?) = thisRef.putUserData(key(property), value)
}
