// Stand-in for the host platform: the id of the client a call is made for.
package com.intellij.codeWithMe

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

class ClientId(val value: String) {
  override fun toString(): String = value

  override fun equals(other: Any?): Boolean = other is ClientId && other.value == value

  override fun hashCode(): Int = value.hashCode()

  companion object {
    private val currentId = ThreadLocal<ClientId?>()

    /** The id set on this thread by [withClientId] or a coroutine's [asContextElement]; null outside them. */
    val currentOrNull: ClientId? get() = currentId.get()

    /** The local (host) user's id. */
    val localId: ClientId = ClientId("Host")

    val current: ClientId get() = currentOrNull ?: localId

    /** Runs the action with the id as the current one, then restores the previous one. */
    fun <T> withClientId(clientId: ClientId?, action: () -> T): T {
      val previous = currentId.get()
      currentId.set(clientId)
      try {
        return action()
      }
      finally {
        currentId.set(previous)
      }
    }

    /** Runs the action with the id as the current one, also where a caller set another id before. */
    fun <T> withExplicitClientId(clientId: ClientId?, action: () -> T): T = withClientId(clientId, action)

    /** Whether the current id is the local user's. */
    val isCurrentlyUnderLocalId: Boolean get() = current == localId

    /** A coroutine context that keeps the current id in the coroutine. */
    fun coroutineContext(): CoroutineContext = current.asContextElement()

    internal fun swap(clientId: ClientId?): ClientId? = currentId.get().also { currentId.set(clientId) }
  }
}

/** A coroutine context element that makes this id the current one on the threads the coroutine runs on. */
fun ClientId.asContextElement(): CoroutineContext.Element = ClientIdContextElement(this)

private class ClientIdContextElement(val clientId: ClientId) : ThreadContextElement<ClientId?> {
  companion object Key : CoroutineContext.Key<ClientIdContextElement>

  override val key: CoroutineContext.Key<*> get() = Key

  override fun updateThreadContext(context: CoroutineContext): ClientId? = ClientId.swap(clientId)

  override fun restoreThreadContext(context: CoroutineContext, oldState: ClientId?) {
    ClientId.swap(oldState)
  }
}
