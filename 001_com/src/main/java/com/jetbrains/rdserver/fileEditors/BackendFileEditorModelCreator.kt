package com.jetbrains.rdserver.fileEditors

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorProvider
import com.intellij.openapi.vfs.VirtualFile

/**
 * Makes the client's model of the editors of one kind (an extension): a guest's tab gets an editor from a provider
 * only if some creator accepts the file and the provider, since the client can show nothing else.
 */
interface BackendFileEditorModelCreator {
  fun accept(session: ClientProjectSession, file: VirtualFile, provider: FileEditorProvider): Boolean

  companion object {
    val EP: ExtensionPointName<BackendFileEditorModelCreator> = ExtensionPointName("com.jetbrains.rdserver.fileEditorModelCreator")
  }
}

/** The client shows a file with text as a text control, whichever provider makes its editor. */
class TextFileEditorModelCreator : BackendFileEditorModelCreator {
  override fun accept(session: ClientProjectSession, file: VirtualFile, provider: FileEditorProvider): Boolean =
    !file.isDirectory && FileDocumentManager.getInstance().getDocument(file) != null
}
