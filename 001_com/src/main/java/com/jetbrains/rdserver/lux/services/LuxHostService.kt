package com.jetbrains.rdserver.lux.services

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import java.awt.Rectangle
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/** Keeps the backend windows shown to clients as pixels (lux) and binds them to the connection of a client. */
@Service
class LuxHostService {
  private val nextId = AtomicInteger()
  private val adapters = ConcurrentHashMap<Int, LuxComponentAdapter>()
  private val inputLocations = ConcurrentHashMap<Int, Rectangle>()

  /** Keeps the adapter while the lifetime lives; returns its id. */
  fun register(lifetime: Lifetime, adapter: LuxComponentAdapter): Int {
    val id = nextId.incrementAndGet()
    adapters[id] = adapter
    lifetime.onTermination {
      adapters.remove(id)
      inputLocations.remove(id)
    }
    return id
  }

  /** Where the window of the adapter with the id takes text input (bounds in the window), for the client's input method. */
  fun getInputLocation(luxId: Int): Rectangle? = inputLocations[luxId]

  internal fun setInputLocation(luxId: Int, location: Rectangle?) {
    if (location == null) inputLocations.remove(luxId) else inputLocations[luxId] = location
  }

  /** Binds the adapter to the lux connection of the current client, if that client is a remote one. */
  fun bindIfPossible(adapter: LuxComponentAdapter) {
    val session = service<ClientSessionsManager<*>>().getSession(ClientId.current) as? ClientAppSession ?: return
    if (session.isLocal) return
    adapter.bindTo(LuxHostConnection.getInstance(session))
  }

  /** Set when the welcome frame is to be shown later, to a client, instead of now. */
  @Volatile
  var isWelcomeFrameShowingPostponed: Boolean = false
    private set

  companion object {
    fun getInstance(): LuxHostService = service()

    /** With no project to open, the welcome frame waits until a client connects to see it. */
    fun postponeWelcomeFrameShowing() {
      getInstance().isWelcomeFrameShowingPostponed = true
    }
  }
}
