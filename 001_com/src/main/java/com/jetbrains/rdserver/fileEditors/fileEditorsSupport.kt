package com.jetbrains.rdserver.fileEditors

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.CoroutineScope

internal val LOG: Logger = logger<GuestFileEditorManager>()

/** The scope that the editor tabs of guests in the project run their work in; it ends with the project. */
@Service(Service.Level.PROJECT)
class GuestFileEditorManagerScopeHolder(val project: Project, val coroutineScope: CoroutineScope)

/**
 * Tells the guest's user that the file could not be opened, and why (the message; a general reason by default).
 */
internal fun showUnableToOpenFileNotification(session: ClientProjectSession, file: VirtualFile, message: String? = null) {
  LOG.warn("${session.clientId} could not open ${file.presentableUrl}: ${message ?: "no editor could be made for the file"}")
  BackendFileEditorHost.getInstance(session).fileNotOpened.fire(FileNotOpened(file.presentableUrl, message))
}

/** A file that a guest could not open, and why (null: no editor could be made for it). */
data class FileNotOpened(val path: String, val message: String?)
