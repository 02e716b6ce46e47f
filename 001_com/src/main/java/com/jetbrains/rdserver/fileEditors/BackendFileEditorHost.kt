package com.jetbrains.rdserver.fileEditors

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.fileEditor.impl.EditorComposite
import com.intellij.openapi.util.Key
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableMap
import com.jetbrains.rdserver.editors.BackendEditorHost

/**
 * A guest's editor tabs as its client is shown them (a per-client project service): the tabs by file id, requests
 * to the client to open or close tabs, and files that could not be opened.
 */
class BackendFileEditorHost(val session: ClientProjectSession) {
  /** The open tabs, by the id the client knows the file by. */
  val composites: ViewableMap<String, EditorComposite> = ViewableMap()

  val openRequests: Signal<EditorOpenRequest> = Signal()

  /** The file ids whose tabs (all copies of them) the client is asked to close. */
  val closeRequests: Signal<String> = Signal()

  val fileNotOpened: Signal<FileNotOpened> = Signal()

  /** Shows the tab to the client under the file id; its text editors become text controls of the file's document. */
  fun bindComposite(fileId: String, composite: EditorComposite) {
    composites[fileId] = composite
    for (editor in composite.allEditors) {
      editor.putUserData(CLIENT_ID, session.clientId)
      if (editor is TextEditor && FileDocumentManager.getInstance().getCachedDocument(composite.file) != null) {
        BackendEditorHost.bindEditor(editor.editor, fileId)
      }
    }
  }

  fun requestEditorOpeningOnClient(composite: EditorComposite, requestFocus: Boolean, selectAsCurrent: Boolean) {
    val fileId = fileIdOf(composite) ?: return
    openRequests.fire(EditorOpenRequest(fileId, requestFocus, selectAsCurrent))
  }

  fun closeFileWithCopies(composite: EditorComposite) {
    val fileId = fileIdOf(composite) ?: return
    composites.remove(fileId)
    closeRequests.fire(fileId)
  }

  private fun fileIdOf(composite: EditorComposite): String? =
    synchronized(this) { composites.keys().firstOrNull { composites[it] === composite } }

  /** A request to the client to open the file's tab. */
  data class EditorOpenRequest(val fileId: String, val requestFocus: Boolean, val selectAsCurrent: Boolean)

  companion object {
    private val CLIENT_ID = Key.create<ClientId>("BackendFileEditorHost.clientId")

    fun getInstance(session: ClientProjectSession): BackendFileEditorHost =
      session.getService(BackendFileEditorHost::class.java) ?: error("No editor tabs are shown to $session")

    /** The client whose tab the editor is in; the local one for an editor of the host's own tabs. */
    fun getClientId(editor: FileEditor): ClientId = editor.getUserData(CLIENT_ID) ?: ClientId.localId
  }
}
