/*
 * Records where a user is in a diff editor tab as a navigation target, pulls a diff request chain
 * out of several kinds of diff virtual files, and shortens long diff tab titles. For remote-backed
 * editors, the position comes from the chain model's index, viewer and state. For local diff
 * editors, it comes from the change processor's current change and the active text viewer's caret.
 */
package com.jetbrains.rdserver.vcs

import com.intellij.diff.chains.DiffRequestChain
import com.intellij.diff.chains.SimpleDiffRequestChain
import com.intellij.diff.editor.ChainDiffVirtualFile
import com.intellij.diff.editor.DiffEditorViewerFileEditor
import com.intellij.diff.editor.DiffViewerVirtualFile
import com.intellij.diff.editor.DiffVirtualFileWithProducers
import com.intellij.diff.editor.SimpleDiffVirtualFile
import com.intellij.diff.tools.util.side.OnesideTextDiffViewer
import com.intellij.diff.tools.util.side.TwosideTextDiffViewer
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorNavigatable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.vcs.changes.ChainBackedDiffPreviewProvider
import com.intellij.openapi.vcs.changes.ChangeViewDiffRequestProcessor
import com.intellij.openapi.vcs.changes.PreviewDiffVirtualFile
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.ide.model.diffViewer.OneSideDiffViewerModel
import com.jetbrains.rd.ide.model.diffViewer.OneSideState
import com.jetbrains.rd.ide.model.diffViewer.TwoSideDiffViewerModel
import com.jetbrains.rd.ide.model.diffViewer.TwoSideState

fun createDiffNavigatable(project: Project, file: DiffViewerVirtualFile, editor: FileEditor): FileEditorNavigatable? {
    return when (editor) {
        is DiffRequestRemoteEditor -> {
            // Any missing piece (handler, chain model, index or viewer) yields null instead of a
            // partial navigatable.
            val handler = editor.handler ?: return null
            val chainModel = handler.chainModel ?: return null
            val index = chainModel.index.valueOrNull ?: return null
            val viewerModel = chainModel.viewer.valueOrNull ?: return null
            // Only one-side and two-side viewer models carry a caret state; other viewers still
            // get a navigatable with a null state.
            val state = when (viewerModel) {
                is OneSideDiffViewerModel -> viewerModel.state.valueOrNull
                is TwoSideDiffViewerModel -> viewerModel.state.valueOrNull
                else ->  null
            }
            BackendDiffFileEditorNavigatable(project, file, index, state)
        }
        is DiffEditorViewerFileEditor -> {
            val editorViewer = editor.editorViewer as? ChangeViewDiffRequestProcessor ?: return null
            // indexOf gives -1 when the current change is not among the iterated changes, and that
            // value is passed on as the index.
            val index = editorViewer.iterateAllChanges().indexOf(editorViewer.currentChange)
            val activeViewer = editorViewer.activeViewer ?: return null
            val state = when {
                activeViewer is OnesideTextDiffViewer -> OneSideState(activeViewer.editor.caretModel.offset)
                // The two-side state stores which side has focus plus that side's caret offset.
                activeViewer is TwosideTextDiffViewer -> TwoSideState(activeViewer.currentSide.index, activeViewer.currentEditor.caretModel.offset)
                else -> null
            }
            BackendDiffFileEditorNavigatable(project, file, index, state)
        }
        else -> null
    }
}

internal fun canExtractRequestChain(file: VirtualFile): Boolean =
  file is SimpleDiffVirtualFile || file is ChainDiffVirtualFile || file is PreviewDiffVirtualFile

/**
 * Branches are tried in order, so a file matching an earlier type never reaches a later branch.
 */
internal fun extractRequestChain(file: VirtualFile): DiffRequestChain? = when (file) {
  is SimpleDiffVirtualFile -> SimpleDiffRequestChain(file.request)
  is ChainDiffVirtualFile -> file.chain
  is DiffVirtualFileWithProducers -> {
    // When collectDiffProducers returns null, the whole result is null.
    file.collectDiffProducers(false)?.let {
      SimpleDiffRequestChain.fromProducers(it)
    }
  }
  is PreviewDiffVirtualFile -> (file.provider as? ChainBackedDiffPreviewProvider)?.createDiffRequestChain()
  else -> null
}

// Long tab names are cut to their first word, or shortened with an ellipsis
fun getDiffEditorTabName(tabName: String): String {
  val maxLength = 30
  // Titles shorter than 30 characters pass through unchanged; a title of exactly 30 characters is
  // shortened.
  if (tabName.length < maxLength) return tabName
  val spaceIndex = tabName.indexOf(' ')
  // For example, "Fix login bug in authentication module" (38 characters) has its first space at
  // index 3, so the result is "Fix". A leading space or no space within the first 29 characters
  // falls through to the ellipsis.
  if (spaceIndex in 1..(maxLength - 1)) {
    return tabName.substring(0, spaceIndex)
  }
  // With a suffix length of 0, the ellipsis goes at the end and the result fits in 30 characters.
  return StringUtil.shortenTextWithEllipsis(tabName, maxLength, 0)
}
