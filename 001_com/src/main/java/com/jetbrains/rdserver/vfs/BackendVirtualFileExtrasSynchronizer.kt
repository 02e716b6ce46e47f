package com.jetbrains.rdserver.vfs

import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch

private val logger: Logger = Logger.getInstance(BackendVirtualFileExtrasSynchronizer::class.java)

private fun <T> Flow<T>.collectLatestIn(scope: CoroutineScope, action: suspend (value: T) -> Unit) {
  scope.launch {
    collectLatest(action)
  }
}

/**
 * Keeps a file's extras for the clients in step: whenever a document is bound to the file or unbound from it, or
 * the document's sync state changes, it hands the latest state (has the file a document now) to the updater,
 * dropping an update still running for an older change.
 */
@Service(Service.Level.PROJECT)
class BackendVirtualFileExtrasSynchronizer(private val project: Project, private val scope: CoroutineScope) {
  fun synchronize(file: VirtualFile, update: suspend (hasDocument: Boolean) -> Unit) {
    merge(fileDocumentBindingChanges(file), documentSyncStateChanges(project, file)).collectLatestIn(scope) {
      val hasDocument = FileDocumentManager.getInstance().getCachedDocument(file) != null
      logger.debug { "Extras of $file changed, has document: $hasDocument" }
      update(hasDocument)
    }
  }
}
