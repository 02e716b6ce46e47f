package com.jetbrains.rdserver.vfs

import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rdserver.document.BackendDocumentHostListener
import kotlinx.coroutines.channels.ProducerScope
import com.intellij.openapi.project.Project
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/*
 * Creates the listener that reports sync state changes of the file's document
 */
private fun ProducerScope<Unit>.documentSyncStateChanges(virtualFile: VirtualFile): BackendDocumentHostListener {
  return DocumentSyncStateChangesListener(virtualFile, this)
}

/**
 * Emits each time the sync state of the file's document changes in the project, until collecting stops.
 */
fun documentSyncStateChanges(project: Project, virtualFile: VirtualFile): Flow<Unit> = callbackFlow {
  val connection = project.messageBus.connect()
  connection.subscribe(BackendDocumentHostListener.TOPIC, this.documentSyncStateChanges(virtualFile))
  awaitClose { connection.disconnect() }
}
