// Stand-in for the host platform: one client's editor tabs (a per-client project service, registered for its clients).
package com.intellij.openapi.fileEditor

import com.intellij.openapi.fileEditor.impl.FileEditorOpenOptions
import com.intellij.openapi.vfs.VirtualFile

interface ClientFileEditorManager : ClientFileEditorManagerBase {
  suspend fun openFileAsync(file: VirtualFile, options: FileEditorOpenOptions): FileEditorComposite
}
