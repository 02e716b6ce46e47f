package com.jetbrains.rdserver.editors.crumbs

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.ClientEditorManager
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.event.EditorFactoryEvent
import com.intellij.openapi.editor.event.EditorFactoryListener
import com.intellij.ui.components.breadcrumbs.Crumb
import com.intellij.xml.breadcrumbs.BreadcrumbsXmlWrapper
import com.jetbrains.rd.ide.model.CrumbModel

/** The crumbs as the session's client is shown them: their texts, made as that client. */
internal fun Iterable<Crumb>.toModel(editor: Editor, session: ClientAppSession): List<CrumbModel> =
  ClientId.withClientId(session.clientId) { map { CrumbModel(it.text) } }

/** Sends the breadcrumbs of each editor made for a guest to the guest's client (an editor factory listener). */
class BackendBreadcrumbListenerInstaller : EditorFactoryListener {
  override fun editorCreated(event: EditorFactoryEvent) {
    val editor = event.editor
    if (ClientEditorManager.getClientId(editor) == ClientId.localId) return
    BreadcrumbsXmlWrapper.addBreadcrumbListener(editor, BackendBreadcrumbListener(editor))
  }
}
