/*
 * Mirrors diff views between participants in a shared session. When a diff becomes the selected
 * editor, the listener finds the client that owns that editor and checks each remote client
 * session, running in that client's context. A remote client that follows the owner gets the same
 * diff opened under its own id. If the owner is followed by the local host, the diff opens under
 * the local id. Errors are logged per session, so one failure does not stop the loop.
 */
package com.intellij.cwm.plugin.following

import com.intellij.codeWithMe.ClientId
import com.intellij.diff.editor.DiffVirtualFile
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.FileEditorManagerEvent
import com.intellij.openapi.fileEditor.FileEditorManagerListener
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.diffViewer.diffViewersModel
import com.jetbrains.rdserver.core.protocolModel
import com.jetbrains.rdserver.fileEditors.BackendFileEditorHost
import com.jetbrains.rdserver.vcs.createDiffNavigatable

/**
 * Listen for diff open backend and send it to followers
 */
@Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
internal class FollowMeDiffFileEditorListener(private val project: Project): FileEditorManagerListener {

  override fun selectionChanged(event: FileEditorManagerEvent) {
    // Only diff files matter; any other selection returns at once.
    val virtualFile = event.newFile as? DiffVirtualFile ?: return
    val fileEditor = event.newEditor!!
    // Client owning the selected editor, compared with each session's client below.
    val hostClientId = BackendFileEditorHost.getClientId(fileEditor)

    project.service<ClientSessionsManager<ClientProjectSession>>().getSessions(ClientKind.REMOTE).forEach { session ->
      ClientId.withClientId(session.clientId) {
        runCatching {
          session.protocolModel.diffViewersModel
          val clientId = session.clientId
          // Example: session B follows owner A, so B != A and isFollowing(B, A) holds, and the
          // diff opens for B.
          if (hostClientId != clientId && FollowMeManager.getInstance(project).isFollowing(clientId, hostClientId)) {
            // Falls back to plainly opening the file when no diff navigatable is built.
            val navigatable = createDiffNavigatable(project, virtualFile, fileEditor)
                              ?: OpenFileDescriptor(project, virtualFile)
            ClientId.withClientId(clientId) {
              FileEditorManager.getInstance(project).openFileEditor(navigatable, true)
            }
          }
          // Matches only the owner's own session, and only while the local host follows it.
          if (hostClientId == clientId && FollowMeManager.getInstance(project).isHostFollowingClient(clientId)) {
            //For follower host click means that follower opened diff
            val navigatable = createDiffNavigatable(project, virtualFile, fileEditor)
                              ?: OpenFileDescriptor(project, virtualFile)
            // The local id makes the host's own editors open the diff, not the client's.
            ClientId.withClientId(ClientId.localId) {
              FileEditorManager.getInstance(project).openFileEditor(navigatable, true)
            }
          }
        }.getOrLogException(logger<ClientSessionsManager<*>>())
      }
    }

  }
}
