// Stand-in for the host platform: links that let a client connect to this host over SSH.
package com.intellij.remoteDev.util

import java.net.URLEncoder

/** Where a client finds this host over SSH and which project it opens. */
data class SshLinkConnectionDetails(
  val hostIdentifier: String,
  val projectPath: String,
  val sshHost: String,
  val sshPort: Int,
  val sshUser: String,
) {
  /** The details as link parameters, by name. */
  fun toParams(): Map<String, String> = linkedMapOf(
    "idePath" to hostIdentifier, "projectPath" to projectPath, "host" to sshHost, "port" to sshPort.toString(), "user" to sshUser,
  )
}

object RemoteDevProtocolUtil {
  /** A web link with the parameters; its base is the setting "remoteDev.http.link.base" (default: this machine). */
  @JvmStatic
  fun createHttpUrl(params: Map<String, String>): String =
    System.getProperty("remoteDev.http.link.base", "http://localhost/remoteDev") + "#" + query(params)

  /** A link for the connecting client application, with the parameters. */
  @JvmStatic
  fun createGatewayUrl(params: Map<String, String>): String = "gateway://connect#" + query(params)

  private fun query(params: Map<String, String>): String =
    params.entries.joinToString("&") { (name, value) -> name + "=" + URLEncoder.encode(value, Charsets.UTF_8) }
}
