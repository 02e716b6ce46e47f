package com.jetbrains.rdserver.vfs

import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rdserver.document.BackendDocumentHostListener
import kotlinx.coroutines.channels.ProducerScope

/*
 * Creates the listener that reports sync state changes of the file's document
 */
private fun ProducerScope<Unit>.documentSyncStateChanges(virtualFile: VirtualFile): BackendDocumentHostListener {
  return DocumentSyncStateChangesListener(virtualFile, this)
}
