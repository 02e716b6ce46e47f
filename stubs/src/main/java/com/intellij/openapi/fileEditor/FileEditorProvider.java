// Stand-in for the host platform: what makes the editors of a kind of file.
package com.intellij.openapi.fileEditor;

public interface FileEditorProvider {
  /** Whether the provider makes editors for the file. */
  default boolean accept(com.intellij.openapi.project.Project project, com.intellij.openapi.vfs.VirtualFile file) {
    return false;
  }

  /** A new editor of the file; a provider that accepts files makes one. */
  default FileEditor createEditor(com.intellij.openapi.project.Project project, com.intellij.openapi.vfs.VirtualFile file) {
    throw new UnsupportedOperationException(getClass().getName() + " makes no editors");
  }
}
