package com.intellij.cwm.plugin.common.users

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindowManager

/** Where the local user's lead is: the tool window they have active and the editor they look at, as seen under their client. */
@Service(Service.Level.PROJECT)
class CWMUserFocusHost(private val project: Project) {
  private val leadId: ClientId?
    get() = UserManager.getInstance(project).lead.value?.let { ClientId(it.userId.clientIdValue) }

  /** The id of the lead's active tool window; null without a lead or such a window. */
  val leadActiveToolWindowId: String?
    get() = leadId?.let { ClientId.withClientId(it) { ToolWindowManager.getInstance(project).activeToolWindowId } }

  /** Whether the editor shows the document of the lead's selected editor. */
  fun isLeadEditor(editor: Editor): Boolean {
    val id = leadId ?: return false
    val leadEditor = ClientId.withClientId(id) { FileEditorManager.getInstance(project).selectedTextEditor } ?: return false
    return leadEditor.document == editor.document
  }

  companion object {
    fun getInstance(project: Project): CWMUserFocusHost = project.service()
  }
}
