// Stand-in for the host platform: finds the application starters registered by command.
package com.intellij.platform.ide.bootstrap

import com.intellij.openapi.application.ApplicationStarter
import host.HostApplication

object ApplicationLoader {
  /** The starter registered under the command, or null. */
  @JvmStatic
  fun findStarter(key: String): ApplicationStarter? = HostApplication.getInstance().findStarter(key)
}

/** The command under which the starter's class is registered, or null. */
fun getCommandNameFromExtension(starter: ApplicationStarter): String? =
  HostApplication.getInstance().descriptors.extensionsOf(HostApplication.APP_STARTER)
    .firstOrNull { it.implementation == starter.javaClass.name }?.get("id")
