// Stand-in for the host platform: the ids under which actions are registered.
package com.jetbrains.rd.actions

import com.intellij.openapi.actionSystem.AnAction
import host.HostApplication

object ActionProvider {
  /** The id the action is registered under, or null for an action that is not registered. */
  fun getId(action: AnAction): String? {
    val application = HostApplication.getInstance()
    return application.actionIds.firstOrNull { application.getAction(it) === action }
  }
}
