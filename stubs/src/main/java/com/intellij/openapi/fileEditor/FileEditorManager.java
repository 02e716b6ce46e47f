// Stand-in for the host platform: the editor tabs' manager.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.util.Key;
import javax.swing.border.Border;

public abstract class FileEditorManager {
  /** Client property: the border that separates a component placed above the editors. */
  public static final Key<Border> SEPARATOR_BORDER = Key.create("FileEditorManager.SEPARATOR_BORDER");

  public static FileEditorManager getInstance(com.intellij.openapi.project.Project project) {
    return project.getService(com.intellij.openapi.fileEditor.impl.FileEditorManagerImpl.class);
  }

  /** Opens the file in an editor tab, or selects the tab it has, and gives the tab's editors. */
  public abstract FileEditor[] openFile(com.intellij.openapi.vfs.VirtualFile file, boolean focusEditor);

  /** The editors of the selected tab. */
  public abstract FileEditor[] getSelectedEditors();

  /** The editors of all tabs. */
  public FileEditor[] getAllEditors() {
    return getSelectedEditors();
  }

  /** The first editor of the selected tab, or null. */
  public FileEditor getSelectedEditor() {
    FileEditor[] editors = getSelectedEditors();
    return editors.length == 0 ? null : editors[0];
  }

  /** The editor of the selected tab if it is a text editor, or null. */
  public com.intellij.openapi.editor.Editor getSelectedTextEditor() {
    return getSelectedEditor() instanceof TextEditor textEditor ? textEditor.getEditor() : null;
  }

  /** Opens the navigatable's file (see [openFile]) and gives its tab's editors. */
  public java.util.List<FileEditor> openFileEditor(FileEditorNavigatable navigatable, boolean focusEditor) {
    return java.util.List.of(openFile(navigatable.getFile(), focusEditor));
  }
}
