/*
 * Chooses the active change list id on the backend. When UserIcon.isSimpleTracker() is false, the
 * base tracker's answer is returned unchanged. Otherwise, if the base tracker has no id, a guest
 * may get a new list created for its client id, if the host setting allows it.
 */
package com.intellij.cwm.plugin.vcs

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.vcs.impl.ActiveChangeListTrackerImpl
import com.intellij.util.getApplication

class BackendActiveChangeListTracker(project: Project) : ActiveChangeListTrackerImpl(project) {

  override fun getActiveChangeListId(): String? {
    val uiSimple = UserIcon.isSimpleTracker()

    val activeChangeListId = super.getActiveChangeListId()
    if (!uiSimple) return activeChangeListId
    activeChangeListId?.let { return it }

    // The session owner gets null rather than a new list.
    if (ClientSessionsUtil.getCurrentSession(getApplication()).isOwner) return null

    // Guests get a change list of their own only when the host setting allows it
    if (HostVcsAppSettings.getInstance().createChangeListsForGuestChanges) {
      val changeList = BackendChangeListManager.getInstance(project).createChangeListFor(ClientId.current)
      return changeList?.id
    }

    return null
  }
}
