// Stand-in for the host platform: the history of files opened in editors.
package com.intellij.openapi.fileEditor.impl;

public final class EditorHistoryManager {
  private EditorHistoryManager() {
  }

  /** Marks a file that the history keeps although it is not a local one. */
  public interface IncludeInEditorHistoryFile {
  }
}
