package com.intellij.cwm.plugin.vcs

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.vcs.changes.ChangeListManager
import com.intellij.openapi.vcs.changes.LocalChangeList

/** The change lists of a project's guests: one per guest, named after the guest. */
@Service(Service.Level.PROJECT)
class BackendChangeListManager(private val project: Project) {
  /** The guest's change list, made the first time; null while change lists are off. */
  fun createChangeListFor(clientId: ClientId): LocalChangeList? {
    val changeListManager = ChangeListManager.getInstance(project)
    if (!changeListManager.areChangeListsEnabled()) return null
    val name = ClientSessionsManager.getProjectSession(project, clientId)?.name ?: clientId.value
    synchronized(this) {
      return changeListManager.findChangeList(name) ?: changeListManager.addChangeList(name, "")
    }
  }

  companion object {
    fun getInstance(project: Project): BackendChangeListManager = project.service()
  }
}
