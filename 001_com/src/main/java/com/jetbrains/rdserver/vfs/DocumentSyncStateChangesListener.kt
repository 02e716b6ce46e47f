package com.jetbrains.rdserver.vfs

import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rdserver.document.BackendDocumentHostListener
import kotlinx.coroutines.channels.ProducerScope

/**
 * Sends to the scope when the sync state of our file's document changes.
 */
class DocumentSyncStateChangesListener(
  private val virtualFile: VirtualFile,
  private val scope: ProducerScope<Unit>,
) : BackendDocumentHostListener {
  override fun syncStateChanged(file: VirtualFile) {
    if (file == virtualFile) scope.trySend(Unit)
  }
}
