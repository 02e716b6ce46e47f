// Stand-in for the host platform: services made once on first request, and a message bus.
package host

import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.util.messages.MessageBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import java.util.concurrent.ConcurrentHashMap

abstract class HostComponentManager(
  private val descriptors: PluginDescriptors,
  private val serviceTag: String,
  listeners: List<Registration>,
) : ComponentManager {
  val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
  private val services = ConcurrentHashMap<Class<*>, Any>()
  private val listenerInstances = ConcurrentHashMap<Registration, Any>()
  @Volatile private var disposed = false

  private val messageBus = HostMessageBus { listenerClass ->
    listeners.filter { it["topic"] == listenerClass.name }
      .map { registration -> listenerInstances.getOrPut(registration) { create(loadClass(registration["class"]!!)) } }
  }

  override fun getMessageBus(): MessageBus = messageBus

  override fun isDisposed(): Boolean = disposed

  override fun <T> getServiceIfCreated(serviceClass: Class<T>): T? = serviceClass.cast(services[serviceClass])

  override fun <T> getService(serviceClass: Class<T>): T? {
    services[serviceClass]?.let { return serviceClass.cast(it) }
    val implementation = serviceImplementation(serviceClass) ?: return null
    synchronized(services) {
      services[serviceClass]?.let { return serviceClass.cast(it) }
      val service = create(implementation)
      services[serviceClass] = service
      if (service is com.intellij.openapi.Disposable) Disposer.register(this, service)
      return serviceClass.cast(service)
    }
  }

  protected open fun serviceImplementation(serviceClass: Class<*>): Class<*>? {
    val registration = registrationOf(serviceClass) { it["client"] == null }
    if (registration != null) return loadClass(registration["serviceImplementation"]!!)
    return serviceClass.takeIf { it.isAnnotationPresent(Service::class.java) }
  }

  /** The service registration for the class that the filter accepts (a client session's ones have a `client` attribute). */
  protected fun registrationOf(serviceClass: Class<*>, accept: (Registration) -> Boolean): Registration? =
    descriptors.extensionsOf(serviceTag).firstOrNull {
      accept(it) && (it["serviceInterface"] ?: it["serviceImplementation"]) == serviceClass.name
    }

  /** Makes an instance through the richest constructor that this manager can feed. */
  fun create(cl: Class<*>): Any {
    val candidates = constructorArguments()
    val constructors = cl.declaredConstructors
    for (arguments in candidates) {
      val constructor = constructors.firstOrNull { c ->
        c.parameterCount == arguments.size &&
        c.parameterTypes.zip(arguments).all { (type, argument) -> type.isInstance(argument) }
      } ?: continue
      constructor.isAccessible = true
      return constructor.newInstance(*arguments)
    }
    cl.declaredFields.firstOrNull { it.name == "INSTANCE" }?.let { return it.get(null) }
    throw IllegalStateException("No constructor of ${cl.name} that the host can call")
  }

  /** The argument lists to try on a constructor, richest first. */
  protected open fun constructorArguments(): List<Array<Any>> {
    val project = this as? Project
    return listOfNotNull(
      project?.let { arrayOf<Any>(it, childScope()) },
      project?.let { arrayOf<Any>(it) },
      arrayOf<Any>(childScope()),
      arrayOf(),
    )
  }

  protected fun childScope() = CoroutineScope(SupervisorJob(coroutineScope.coroutineContext[kotlinx.coroutines.Job]) + Dispatchers.Default)

  fun loadClass(name: String): Class<*> = Class.forName(name, true, javaClass.classLoader)

  override fun dispose() {
    disposed = true
    coroutineScope.cancel()
  }
}
