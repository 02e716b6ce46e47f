// Stand-in for the host platform: the application, built from the plugin descriptors on the class path.
package host

import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ApplicationStarter
import com.intellij.openapi.diagnostic.Logger
import java.awt.EventQueue
import java.util.concurrent.ConcurrentHashMap

class HostApplication(val descriptors: PluginDescriptors) :
  HostComponentManager(descriptors, "com.intellij.applicationService", descriptors.applicationListeners), Application {
  private val extensions = ConcurrentHashMap<String, List<Any>>()
  private val actions = ConcurrentHashMap<String, Any>()

  /** The projects opened and not yet closed. */
  val openProjects: MutableList<HostProject> = java.util.concurrent.CopyOnWriteArrayList()

  /**
   * The extensions registered on an extension point, made once, in descriptor order; one that can't be made is logged
   * and left out.
   */
  fun getExtensions(epName: String): List<Any> = extensions.getOrPut(epName) {
    descriptors.extensionsOf(epName).mapNotNull { it.implementation }.mapNotNull { name ->
      runCatching { create(loadClass(name)) }.onFailure { LOG.error("Extension $name on $epName can't be made", it) }.getOrNull()
    }
  }

  /** The action registered under an id, made on first request. */
  fun getAction(id: String): Any? {
    actions[id]?.let { return it }
    val registration = descriptors.actions.firstOrNull { it["id"] == id } ?: return null
    return actions.getOrPut(id) { create(loadClass(registration["class"]!!)) }
  }

  val actionIds: List<String>
    get() = descriptors.actions.mapNotNull { it["id"] }

  /** Commands of the registered application starters. */
  val starterCommands: List<String>
    get() = descriptors.extensionsOf(APP_STARTER).mapNotNull { it["id"] }

  fun findStarter(command: String): ApplicationStarter? {
    val registration = descriptors.extensionsOf(APP_STARTER).firstOrNull { it["id"] == command } ?: return null
    return create(loadClass(registration.implementation!!)) as ApplicationStarter
  }

  override fun isUnitTestMode(): Boolean = false

  override fun isHeadlessEnvironment(): Boolean = java.awt.GraphicsEnvironment.isHeadless()

  override fun isDispatchThread(): Boolean = EventQueue.isDispatchThread()

  override fun invokeLater(runnable: Runnable) = EventQueue.invokeLater(runnable)

  override fun invokeAndWait(runnable: Runnable) {
    if (EventQueue.isDispatchThread()) runnable.run() else EventQueue.invokeAndWait(runnable)
  }

  companion object {
    private val LOG = Logger.getInstance(HostApplication::class.java)

    const val APP_STARTER: String = "com.intellij.appStarter"

    @JvmStatic
    fun getInstance(): HostApplication = ApplicationManager.getApplication() as HostApplication

    /** Makes the application from the descriptors that the class loader sees and sets it as the current one. */
    @JvmStatic
    fun start(classLoader: ClassLoader = HostApplication::class.java.classLoader): HostApplication {
      val application = HostApplication(PluginDescriptors(classLoader))
      ApplicationManager.setApplication(application)
      return application
    }
  }
}
