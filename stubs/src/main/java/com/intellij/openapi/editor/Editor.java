// Stand-in for the host platform: a text editor over a document.
package com.intellij.openapi.editor;

import com.intellij.openapi.project.Project;

public interface Editor {
  Document getDocument();

  CaretModel getCaretModel();

  Project getProject();

  default boolean isDisposed() {
    return false;
  }

  default InlayModel getInlayModel() {
    return null;
  }

  default com.intellij.openapi.editor.colors.EditorColorsScheme getColorsScheme() {
    return com.intellij.openapi.editor.colors.EditorColorsManager.getInstance().getGlobalScheme();
  }
}
