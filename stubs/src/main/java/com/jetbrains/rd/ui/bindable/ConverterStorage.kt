// Stand-in for the host platform: per client session, the components shown on the client, each with its model and id.
package com.jetbrains.rd.ui.bindable

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Component
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class ConverterStorage private constructor() {
  private val nextId = AtomicInteger()
  private val components = ConcurrentHashMap<Int, Component>()
  private val ids = ConcurrentHashMap<Component, Int>()

  /** Keeps the component (shown as the model) under a new id while the lifetime lives; gives the id. */
  fun storeComponent(component: Component, model: Any, lifetime: Lifetime): Int {
    val id = nextId.incrementAndGet()
    components[id] = component
    ids[component] = id
    lifetime.onTermination {
      components.remove(id)
      ids.remove(component, id)
    }
    return id
  }

  fun tryGetComponentByDataId(id: Int): Component? = components[id]

  companion object {
    private val storages = WeakHashMap<ClientAppSession, ConverterStorage>()

    fun getInstance(session: ClientAppSession): ConverterStorage = synchronized(storages) {
      storages.getOrPut(session) { ConverterStorage() }
    }

    /** The id the component is shown under in the session, or null if it is not shown there. */
    fun getComponentId(component: Component, session: ClientAppSession): Int? = getInstance(session).ids[component]
  }
}
