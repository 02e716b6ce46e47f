/*
 * Provides an IDE action that opens developer tools for the project's telephony session. update
 * shows the action only when a session exists and guardFlags returns null. actionPerformed first
 * opens the call window, then the session's dev tools.
 */
package com.intellij.cwm.plugin.common.telephony

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehaviorSpecification
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbAware

// Decoded once on load: each char is XOR-ed with 26 and a key that cycles every 7 positions.
private val actionText: String = run {
  val chars = "".toCharArray()
  for (i in chars.indices) {
    val key = when (i % 7) {
      0 -> 12
      1 -> 90
      2 -> 47
      3 -> 107
      4 -> 22
      5 -> 102
      else -> 79
    }
    chars[i] = (chars[i].code xor (26 xor key)).toChar()
  }
  String(chars).intern()
}

class OpenDevToolsAction : AnAction(), DumbAware, ActionRemoteBehaviorSpecification.Frontend {
  override fun getActionUpdateThread(): ActionUpdateThread {
    // Running update on a background thread means it must not touch UI state.
    return ActionUpdateThread.BGT
  }

  override fun update(e: AnActionEvent) {
    // A non-null guardFlags result makes project null, which hides and disables the action.
    val project = if (TelephonyManager.guardFlags() != null) null else e.project
    // getServiceIfCreated keeps a frequent update from instantiating TelephonyManager.
    val session = project?.getServiceIfCreated(TelephonyManager::class.java)?.session
    e.presentation.isEnabledAndVisible = session != null
    e.presentation.text = actionText
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = if (TelephonyManager.guardFlags() != null) null else e.project
    val session = project?.service<TelephonyManager>()?.session
    // Runs even when there is no session.
    project?.let { OpenCallWindowAction.openCallWindow(it) }
    session?.openDevTools()
  }
}
