package com.jetbrains.rdserver.editors

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.Key
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.TextControlModel
import java.util.concurrent.atomic.AtomicInteger

/** The editors shown to clients: each has a text control model (its id, and its models such as its breadcrumbs). */
object BackendEditorHost {
  private val TEXT_CONTROL_MODEL = Key.create<TextControlModel>("BackendEditorHost.textControlModel")
  private val editorIds = AtomicInteger()

  /** Shows the editor of the document (by the document's id) to clients: gives it a text control model, once. */
  fun bindEditor(editor: Editor, documentId: String): TextControlModel = synchronized(editor) {
    editor.getUserData(TEXT_CONTROL_MODEL)
    ?: TextControlModel(TextControlId(documentId, "Editor${editorIds.incrementAndGet()}")).also {
      editor.putUserData(TEXT_CONTROL_MODEL, it)
    }
  }

  /** The editor's text control model, or null for an editor not shown to clients. */
  fun getTextControlModel(editor: Editor): TextControlModel? = editor.getUserData(TEXT_CONTROL_MODEL)
}
