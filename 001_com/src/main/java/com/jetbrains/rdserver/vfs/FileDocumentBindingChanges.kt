package com.jetbrains.rdserver.vfs

import com.intellij.openapi.fileEditor.impl.FileDocumentBindingListener
import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.channels.ProducerScope

/*
 * Triggered when Document is associated with the file
 */
private fun ProducerScope<Unit>.fileDocumentBindingChanges(virtualFile: VirtualFile): FileDocumentBindingListener {
  trySend(Unit) // trigger event for current state

  return FileDocumentBindingChangesListener(virtualFile, this)
}
