package com.intellij.lang.typescript.editing

import com.intellij.openapi.components.service
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.FileEditorManagerListener
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

/**
 * Asks for the TypeScript service's hints of a file once it is opened in an editor, and again, after a pause, each
 * time its text changes; a burst of edits within the pause is served by one build.
 */
internal class TypeScriptServiceInlayHintsRequester(private val project: Project) : FileEditorManagerListener {
  override fun fileOpened(source: FileEditorManager, file: VirtualFile) {
    val service = project.service<TypeScriptServiceInlayHintsService>()
    service.enqueueRenderHints(TypeScriptServiceInlayHintsService.RenderHintsRequest(file, 0))
    FileDocumentManager.getInstance().getDocument(file)?.addDocumentListener(object : DocumentListener {
      override fun documentChanged(event: DocumentEvent) {
        service.enqueueRenderHints(TypeScriptServiceInlayHintsService.RenderHintsRequest(file, EDIT_DELAY_MILLIS))
      }
    }, project)
  }

  private companion object {
    const val EDIT_DELAY_MILLIS = 300
  }
}
