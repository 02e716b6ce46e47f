package com.intellij.cwm.plugin.following.quickDoc

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import java.util.concurrent.ConcurrentHashMap

/**
 * The quick documentation shown to one client (a per-client project service): each documentation session asked for in
 * one of the client's editors, for an element or for what is at the editor's caret, until it is closed.
 */
class BackendQuickDocHost(private val session: ClientProjectSession) {
  /** A request to show documentation in the client's editor. */
  class DocRequest(val editor: Editor, val file: PsiFile, val element: PsiElement?, val originalElement: PsiElement?)

  private val openSessions = ConcurrentHashMap<Int, DocRequest>()

  /** The documentation sessions open in the client, by id. */
  val sessions: Map<Int, DocRequest> get() = openSessions

  /** Shows, in the client's editor, the documentation of what is at its caret. */
  fun fetchDocumentation(editor: Editor, file: PsiFile, sessionId: Int) {
    openSessions[sessionId] = DocRequest(editor, file, null, null)
  }

  /** Shows, in the client's editor, the documentation of the element. */
  fun fetchDocumentation(editor: Editor, file: PsiFile, element: PsiElement, originalElement: PsiElement?, sessionId: Int) {
    openSessions[sessionId] = DocRequest(editor, file, element, originalElement)
  }

  fun closeDocSession(sessionId: Int) {
    openSessions.remove(sessionId)
  }

  companion object {
    fun getInstance(session: ClientProjectSession): BackendQuickDocHost = session.service()
  }
}
