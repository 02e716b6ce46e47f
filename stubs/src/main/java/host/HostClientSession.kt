// Stand-in for the host platform: client sessions, each holding the services registered for its kind of client.
package host

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSession
import com.intellij.openapi.fileEditor.FileEditorManager

/**
 * Serves the services registered with a `client` attribute (local, controller, guest, remote or all) that fits
 * this session's [kind]: LOCAL for the host user, CONTROLLER for a guest with full control, GUEST for other guests.
 */
abstract class HostClientSession(
  descriptors: PluginDescriptors,
  serviceTag: String,
  final override val clientId: ClientId,
  private val kind: ClientKind,
) : HostComponentManager(descriptors, serviceTag, emptyList()), ClientSession {
  override val isLocal: Boolean get() = kind == ClientKind.LOCAL
  override val isController: Boolean get() = kind == ClientKind.LOCAL || kind == ClientKind.CONTROLLER
  override val isGuest: Boolean get() = kind == ClientKind.GUEST

  override fun serviceImplementation(serviceClass: Class<*>): Class<*>? =
    registrationOf(serviceClass) { registration ->
      registration["client"]?.let { ClientKind.valueOf(it.uppercase()).matches(this) } ?: false
    }?.let { loadClass(it["serviceImplementation"]!!) }

  override fun toString(): String = "${javaClass.simpleName}($clientId, $kind)"
}

class HostClientAppSession(application: HostApplication, clientId: ClientId, kind: ClientKind) :
  HostClientSession(application.descriptors, "com.intellij.applicationService", clientId, kind), ClientAppSession {

  override fun constructorArguments(): List<Array<Any>> =
    listOf(arrayOf(this, childScope()), arrayOf(this), arrayOf(childScope()), arrayOf())
}

class HostClientProjectSession(override val project: HostProject, override val appSession: HostClientAppSession) :
  HostClientSession(HostApplication.getInstance().descriptors, "com.intellij.projectService", appSession.clientId, appSession.kindOf()),
  ClientProjectSession {

  override fun constructorArguments(): List<Array<Any>> =
    listOf(arrayOf(this, childScope()), arrayOf(this), arrayOf<Any>(project), arrayOf(childScope()), arrayOf())

  /** The host user's session has the project's own editors. */
  override fun <T> getService(serviceClass: Class<T>): T? =
    if (isLocal && serviceClass == FileEditorManager::class.java) serviceClass.cast(FileEditorManager.getInstance(project))
    else super.getService(serviceClass)
}

private fun ClientSession.kindOf(): ClientKind = when {
  isLocal -> ClientKind.LOCAL
  isController -> ClientKind.CONTROLLER
  else -> ClientKind.GUEST
}
