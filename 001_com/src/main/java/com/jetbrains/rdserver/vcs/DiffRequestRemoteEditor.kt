package com.jetbrains.rdserver.vcs

import com.intellij.codeWithMe.ClientId
import com.intellij.diff.editor.DiffViewerVirtualFile
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorNavigatable
import com.intellij.openapi.fileEditor.FileEditorProvider
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.ide.model.diffViewer.DiffRequestChainModel

/**
 * A diff in a guest's tab, which the guest's client shows: [handler] links the tab to the client's model of the
 * diff chain once the client shows it.
 */
class DiffRequestRemoteEditor(private val diffFile: DiffViewerVirtualFile) : UserDataHolderBase(), FileEditor {
  @Volatile
  var handler: DiffRequestRemoteHandler? = null

  override fun getFile(): VirtualFile = diffFile
}

/** The link of a guest's diff tab to the client's model of the diff chain. */
class DiffRequestRemoteHandler(@Volatile var chainModel: DiffRequestChainModel?)

/**
 * Makes the tabs of the diffs that guests open (an editor provider): a diff whose chain of requests can be
 * extracted is shown on the guest's client, starting at its first request.
 */
class DiffRequestRemoteEditorProvider : FileEditorProvider {
  override fun accept(project: Project, file: VirtualFile): Boolean =
    ClientId.current != ClientId.localId && file is DiffViewerVirtualFile && canExtractRequestChain(file)

  override fun createEditor(project: Project, file: VirtualFile): FileEditor {
    val chain = extractRequestChain(file)
    val chainModel = chain?.let { DiffRequestChainModel().apply { if (it.requests.isNotEmpty()) index.set(0) } }
    return DiffRequestRemoteEditor(file as DiffViewerVirtualFile).apply { handler = DiffRequestRemoteHandler(chainModel) }
  }
}

/** Opens a diff file at the diff of the chain (its index) and the viewer state (the caret) the user had there. */
class BackendDiffFileEditorNavigatable(
  val project: Project,
  private val diffFile: DiffViewerVirtualFile,
  val index: Int,
  val state: Any?,
) : FileEditorNavigatable {
  override fun getFile(): VirtualFile = diffFile
}
