package com.intellij.cwm.plugin.vcs

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.following.FollowMeManager
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.editor.event.EditorFactoryEvent
import com.intellij.openapi.editor.event.EditorFactoryListener
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import javax.swing.Icon

/**
 * The line-status marks of who changed a file: each change to a document in an editor records, on its file, the client
 * that made it; the mark of a file's changes is the icon of that client's user.
 */
internal class BackendLineStatusClientIdRenderer : EditorFactoryListener {
  override fun editorCreated(event: EditorFactoryEvent) {
    val editor = event.editor
    val project = editor.project ?: return
    editor.document.addDocumentListener(object : DocumentListener {
      override fun documentChanged(event: DocumentEvent) {
        FileDocumentManager.getInstance().getFile(event.document)?.vcsClientId = ClientId.current
      }
    }, project)
  }

  /** The icon of the user who changed the file last; a question mark for a change by nobody the project knows. */
  fun getUserIcon(project: Project, file: VirtualFile): Icon =
    createUserIcon(file.vcsClientId?.let { FollowMeManager.getInstance(project).findUser(it) })
}
