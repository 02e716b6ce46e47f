// Stand-in for the host platform: the editor of a diff file's tab.
package com.intellij.diff.editor;

import com.intellij.diff.impl.DiffEditorViewer;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;

public class DiffEditorViewerFileEditor extends UserDataHolderBase implements FileEditor {
  private final VirtualFile myFile;
  private final DiffEditorViewer myEditorViewer;

  public DiffEditorViewerFileEditor(VirtualFile file, DiffEditorViewer editorViewer) {
    myFile = file;
    myEditorViewer = editorViewer;
  }

  @Override
  public VirtualFile getFile() {
    return myFile;
  }

  public DiffEditorViewer getEditorViewer() {
    return myEditorViewer;
  }
}
