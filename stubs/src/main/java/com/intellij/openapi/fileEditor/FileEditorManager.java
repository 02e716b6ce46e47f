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
}
