/*
 * Toggle action that reads and writes the host setting controlling whether guests get their own
 * change lists. It is shown only to the session owner of an open project. When
 * UserIcon.isSimpleToggle() is false, change lists must also be enabled.
 */
package com.intellij.cwm.plugin.vcs

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ToggleAction
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.vcs.changes.ChangeListManager

class ToggleCreateChangeListForGuestChanges : ToggleAction() {
  override fun getActionUpdateThread(): ActionUpdateThread {
    return ActionUpdateThread.EDT
  }

  override fun update(e: AnActionEvent) {
    val uiSimple = UserIcon.isSimpleToggle()
    super.update(e)
    val project = e.project
    e.presentation.setEnabledAndVisible(
      if (uiSimple)
        (project != null) && ClientSessionsUtil.getCurrentSession(project).isOwner
      else
        (project != null) && ClientSessionsUtil.getCurrentSession(project).isOwner && ChangeListManager.getInstance(project).areChangeListsEnabled()
    )
  }

  override fun isSelected(e: AnActionEvent): Boolean {
    return HostVcsAppSettings.getInstance().createChangeListsForGuestChanges
  }

  /**
   * Writes the same settings instance that isSelected reads and that the backend tracker checks
   * before creating guest lists.
   */
  override fun setSelected(e: AnActionEvent, state: Boolean) {
    HostVcsAppSettings.getInstance().createChangeListsForGuestChanges = state
  }
}
