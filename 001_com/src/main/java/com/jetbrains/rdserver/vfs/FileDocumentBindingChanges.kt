package com.jetbrains.rdserver.vfs

import com.intellij.openapi.fileEditor.impl.FileDocumentBindingListener
import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.channels.ProducerScope
import com.intellij.openapi.application.ApplicationManager
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/*
 * Triggered when Document is associated with the file
 */
private fun ProducerScope<Unit>.fileDocumentBindingChanges(virtualFile: VirtualFile): FileDocumentBindingListener {
  trySend(Unit) // trigger event for current state

  return FileDocumentBindingChangesListener(virtualFile, this)
}

/**
 * Emits at once, then each time a document is bound to the file or unbound from it, until collecting stops.
 */
fun fileDocumentBindingChanges(virtualFile: VirtualFile): Flow<Unit> = callbackFlow {
  val connection = ApplicationManager.getApplication().messageBus.connect()
  connection.subscribe(FileDocumentBindingListener.TOPIC, this.fileDocumentBindingChanges(virtualFile))
  awaitClose { connection.disconnect() }
}
