/*
 * Turns every document binding change touching one watched file into a bare Unit signal on a
 * producer channel, whether a document was bound to that file or unbound from it.
 */
package com.jetbrains.rdserver.vfs

import com.intellij.openapi.editor.Document
import com.intellij.openapi.fileEditor.impl.FileDocumentBindingListener
import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.channels.ProducerScope

class FileDocumentBindingChangesListener(
  private val virtualFile: VirtualFile,
  private val scope: ProducerScope<Unit>,
) : FileDocumentBindingListener {
  /**
   * When both oldFile and file equal the watched file, only one signal is sent because the else
   * branch is skipped; trySend never suspends, and its result is ignored.
   */
  override fun fileDocumentBindingChanged(document: Document, oldFile: VirtualFile?, file: VirtualFile?) {
    //a new document for our file received
    if (file == virtualFile) scope.trySend(Unit)
    //document detached from our file
    else if (oldFile == virtualFile) scope.trySend(Unit)
  }
}
