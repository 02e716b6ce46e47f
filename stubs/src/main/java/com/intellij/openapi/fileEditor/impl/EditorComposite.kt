// Stand-in for the host platform: a file's tab: its editors, taken from the model flow, one of them selected.
package com.intellij.openapi.fileEditor.impl

import com.intellij.openapi.Disposable
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorComposite
import com.intellij.openapi.fileEditor.ex.FileEditorWithProvider
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList

open class EditorComposite(
  val file: VirtualFile,
  model: Flow<EditorCompositeModel>,
  val project: Project,
  private val coroutineScope: CoroutineScope,
) : FileEditorComposite, Disposable {
  private val editors = CopyOnWriteArrayList<FileEditorWithProvider>()

  @Volatile
  var selectedWithProvider: FileEditorWithProvider? = null
    private set

  init {
    coroutineScope.launch(start = CoroutineStart.UNDISPATCHED) {
      model.collect { next ->
        editors.clear()
        editors.addAll(next.fileEditorAndProviderList)
        if (selectedWithProvider !in editors) selectedWithProvider = editors.firstOrNull()
      }
    }
  }

  val allEditorsWithProviders: List<FileEditorWithProvider> get() = editors.toList()

  override val allEditors: List<FileEditor> get() = editors.map { it.fileEditor }

  fun setSelectedEditor(editor: FileEditorWithProvider) {
    if (editor in editors) selectedWithProvider = editor
  }

  /** Selects the editor whose provider has the id (its class name in the stand-in). */
  fun setSelectedEditor(providerId: String) {
    editors.firstOrNull { it.provider.javaClass.name == providerId }?.let { selectedWithProvider = it }
  }

  override fun dispose() {
    coroutineScope.cancel()
  }
}
