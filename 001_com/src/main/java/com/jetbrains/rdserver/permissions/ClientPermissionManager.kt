package com.jetbrains.rdserver.permissions

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile

/**
 * What a client may do in the project: a controller (the host user, or a guest given full access) may change files;
 * every client sees the files in the project's folder and no others.
 */
class ClientPermissionManager private constructor(private val session: ClientProjectSession) {
  fun hasFileWriteAccess(): Boolean = session.isController

  fun isVisible(file: VirtualFile): Boolean {
    val root = session.project.basePath?.let { LocalFileSystem.getInstance().findFileByPath(it) } ?: return false
    return VfsUtilCore.isAncestor(root, file, false)
  }

  companion object {
    fun getInstance(session: ClientProjectSession): ClientPermissionManager = ClientPermissionManager(session)
  }
}
