package com.jetbrains.rdserver.unattendedHost

import com.intellij.ide.impl.ProjectUtil
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.lifetime
import com.intellij.openapi.util.Key
import com.intellij.util.application
import com.jetbrains.rdserver.connection.ConnectionManager
import com.jetbrains.rdserver.lobby.PortListenerService
import com.jetbrains.rdserver.lobby.PortSpec
import java.net.InetAddress
import java.nio.file.Path

/** Whether the backend runs unattended: started as a remote development host with no local user. */
@Service
class UnattendedHostManager {
  /** Set by the unattended host's start. */
  @Volatile
  var unattendedMode: Boolean = false

  val isUnattendedMode: Boolean get() = unattendedMode

  /** The connections of the guests of the unattended host. */
  val connectionManager: ConnectionManager = ConnectionManager()

  /** The address and port that guests connect to directly. */
  class DirectLinkDetails(val address: Pair<InetAddress, Int>)

  @Volatile
  private var directLinkDetails: DirectLinkDetails? = null

  /** Listens for guests on the port of the address (loopback where none is given) while the application lives. */
  fun initUnattendedMode(address: InetAddress?, port: PortSpec): DirectLinkDetails {
    val listening = service<PortListenerService>().listen(application.lifetime, connectionManager, address, port)
    return DirectLinkDetails(listening).also { directLinkDetails = it }
  }

  /** The link guests connect to directly (tcp://host:port), or null before the host listens. */
  fun remoteDevDirectLink(): String? =
    directLinkDetails?.address?.let { (address, port) -> "tcp://${address.hostAddress}:$port" }

  /** Opens the project in the folder. */
  suspend fun openProject(path: String): Project =
    ProjectUtil.openOrImportAsync(Path.of(path)) ?: throw IllegalArgumentException("Not a project folder: $path")

  companion object {
    /** The project's initialization script, given on the unattended host's command line. */
    val UNATTENDED_HOST_PROJECT_LINK_KEY: Key<String> = Key.create("unattended.host.project.initialization.script")

    /** Whether the unattended host trusts every project it opens (setting "unattended.host.trust.all.projects"). */
    val shouldTrustAllProjects: Boolean
      get() = toBooleanWithNumerics(System.getProperty("unattended.host.trust.all.projects")) == true

    /** "true"/"1" as true, "false"/"0" as false (any case, trimmed); anything else, or null, as null. */
    fun toBooleanWithNumerics(value: String?): Boolean? = when (value?.trim()?.lowercase()) {
      "true", "1" -> true
      "false", "0" -> false
      else -> null
    }

    @JvmStatic
    fun getInstance(): UnattendedHostManager = service()

    val instance: UnattendedHostManager
      @JvmName("instance") get() = getInstance()
  }
}
