// Stand-in for the host platform: an in-memory message bus.
package host

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import com.intellij.util.messages.MessageBus
import com.intellij.util.messages.MessageBusConnection
import com.intellij.util.messages.Topic
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Delivers each call on a topic's publisher to the handlers subscribed to it, then to the listeners that
 * the descriptors declare for the topic's listener interface (made on first use by [declaredListeners]).
 */
class HostMessageBus(private val declaredListeners: (Class<*>) -> List<Any>) : MessageBus {
  private val subscriptions = CopyOnWriteArrayList<Pair<Topic<*>, Any>>()

  override fun <L> syncPublisher(topic: Topic<L>): L {
    val listenerClass = topic.listenerClass
    val proxy = Proxy.newProxyInstance(listenerClass.classLoader, arrayOf(listenerClass)) { proxy, method, args ->
      when (method.name) {
        "toString" -> if (method.parameterCount == 0) return@newProxyInstance "publisher of $topic"
        "hashCode" -> if (method.parameterCount == 0) return@newProxyInstance System.identityHashCode(proxy)
        "equals" -> if (method.parameterCount == 1) return@newProxyInstance proxy === args[0]
      }
      val handlers = subscriptions.filter { it.first == topic }.map { it.second } + declaredListeners(listenerClass)
      for (handler in handlers) {
        try {
          method.invoke(handler, *(args ?: emptyArray()))
        }
        catch (e: InvocationTargetException) {
          throw e.targetException
        }
      }
      null
    }
    return listenerClass.cast(proxy)
  }

  override fun connect(): MessageBusConnection = Connection()

  override fun connect(parentDisposable: Disposable): MessageBusConnection {
    val connection = Connection()
    Disposer.register(parentDisposable, connection)
    return connection
  }

  private inner class Connection : MessageBusConnection {
    private val mine = CopyOnWriteArrayList<Pair<Topic<*>, Any>>()

    override fun <L> subscribe(topic: Topic<L>, handler: L) {
      val subscription = topic to (handler as Any)
      mine.add(subscription)
      subscriptions.add(subscription)
    }

    override fun disconnect() {
      subscriptions.removeAll(mine.toSet())
      mine.clear()
    }

    override fun dispose() = disconnect()
  }
}
