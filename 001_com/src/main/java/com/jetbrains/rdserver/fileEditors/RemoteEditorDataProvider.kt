package com.jetbrains.rdserver.fileEditors

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.editor.ClientEditorManager
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.impl.EditorDataProvider
import com.jetbrains.rdserver.actions.BackendDataKeys

/** Gives, for an editor made for the session's client, the session that actions in the editor run for. */
class RemoteEditorDataProvider(private val session: ClientProjectSession) : EditorDataProvider {
  override fun getData(dataId: String, editor: Editor): Any? = when {
    ClientEditorManager.getClientId(editor) != session.clientId -> null
    BackendDataKeys.PROJECT_SESSION.`is`(dataId) -> session
    else -> null
  }
}
