// Stand-in for the host platform: optional properties, viewable lists and maps, and shortcuts over signals.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/** Fires a signal that carries no value. */
fun Signal<Unit>.fire() = fire(Unit)

/** Runs the action each time the value becomes true, with a lifetime that ends when it turns false. */
fun IPropertyView<Boolean>.whenTrue(lifetime: Lifetime, action: (Lifetime) -> Unit) {
  var whileTrue: LifetimeDefinition? = null
  advise(lifetime) { value ->
    if (value) {
      if (whileTrue == null) action(lifetime.createNested().also { whileTrue = it })
    }
    else {
      whileTrue?.terminate()
      whileTrue = null
    }
  }
}

/** Runs the action each time the value becomes false, with a lifetime that ends when it turns true. */
fun IPropertyView<Boolean>.whenFalse(lifetime: Lifetime, action: (Lifetime) -> Unit) {
  var whileFalse: LifetimeDefinition? = null
  advise(lifetime) { value ->
    if (!value) {
      if (whileFalse == null) action(lifetime.createNested().also { whileFalse = it })
    }
    else {
      whileFalse?.terminate()
      whileFalse = null
    }
  }
}

enum class AddRemove { Add, Remove }

/** A property that may have no value yet; advising calls the handler with each value that is set. */
interface IOptPropertyView<out T : Any> : ISource<T> {
  val valueOrNull: T?
}

interface IOptProperty<T : Any> : IOptPropertyView<T> {
  fun set(newValue: T)
}

fun <T : Any> IOptPropertyView<T>.valueOrDefault(default: T): T = valueOrNull ?: default

open class OptProperty<T : Any>() : IOptProperty<T> {
  constructor(initial: T) : this() {
    valueOrNull = initial
  }

  private val changes = Signal<T>()
  @Volatile final override var valueOrNull: T? = null
    private set

  override fun set(newValue: T) {
    synchronized(this) {
      if (valueOrNull == newValue) return
      valueOrNull = newValue
    }
    changes.fire(newValue)
  }

  override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
    changes.advise(lifetime, handler)
    valueOrNull?.let(handler)
  }
}

interface IViewableList<T : Any> : List<T> {
  sealed class Event<T> {
    class Add<T>(val index: Int, val newValue: T) : Event<T>()
    class Remove<T>(val index: Int, val oldValue: T) : Event<T>()

    /** The value an Add brings, or null for a Remove. */
    val newValueOpt: T? get() = (this as? Add<T>)?.newValue
  }

  /** Calls the handler with an Add for each element there is, then with each change. */
  fun change(lifetime: Lifetime, handler: (Event<T>) -> Unit)

  fun advise(lifetime: Lifetime, handler: (Event<T>) -> Unit) = change(lifetime, handler)

  /** Calls the handler with each element there is as added, then with each element added or removed. */
  fun adviseAddRemove(lifetime: Lifetime, handler: (AddRemove, Int, T) -> Unit) = change(lifetime) { event ->
    when (event) {
      is Event.Add -> handler(AddRemove.Add, event.index, event.newValue)
      is Event.Remove -> handler(AddRemove.Remove, event.index, event.oldValue)
    }
  }
}

/** A list that tells of each element added or removed. */
class ViewableList<T : Any> private constructor(private val elements: MutableList<T>) : IViewableList<T>, List<T> by elements {
  constructor() : this(java.util.concurrent.CopyOnWriteArrayList<T>())

  private val changes = Signal<IViewableList.Event<T>>()

  fun add(element: T) {
    elements.add(element)
    changes.fire(IViewableList.Event.Add(elements.size - 1, element))
  }

  fun remove(element: T): Boolean {
    val index = elements.indexOf(element)
    if (index < 0) return false
    elements.removeAt(index)
    changes.fire(IViewableList.Event.Remove(index, element))
    return true
  }

  fun removeAt(index: Int): T = elements.removeAt(index).also { changes.fire(IViewableList.Event.Remove(index, it)) }

  fun addAll(added: Collection<T>) = added.forEach(::add)

  fun clear() {
    while (elements.isNotEmpty()) removeAt(elements.size - 1)
  }

  override fun change(lifetime: Lifetime, handler: (IViewableList.Event<T>) -> Unit) {
    elements.forEachIndexed { index, element -> handler(IViewableList.Event.Add(index, element)) }
    changes.advise(lifetime, handler)
  }
}

/** A map that tells of each entry added or removed. */
class ViewableMap<K : Any, V : Any> {
  sealed class Event<K, V>(val key: K) {
    class Add<K, V>(key: K, val newValue: V) : Event<K, V>(key)
    class Remove<K, V>(key: K, val oldValue: V) : Event<K, V>(key)
  }

  private val entries = java.util.concurrent.ConcurrentHashMap<K, V>()
  private val changes = Signal<Event<K, V>>()

  operator fun get(key: K): V? = entries[key]

  fun keys(): Set<K> = entries.keys.toSet()

  operator fun set(key: K, value: V) {
    val old = entries.put(key, value)
    if (old != null) changes.fire(Event.Remove(key, old))
    changes.fire(Event.Add(key, value))
  }

  fun remove(key: K): V? = entries.remove(key)?.also { changes.fire(Event.Remove(key, it)) }

  fun advise(lifetime: Lifetime, handler: (Event<K, V>) -> Unit) = changes.advise(lifetime, handler)
}
