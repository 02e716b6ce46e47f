// Stand-in for the host platform: a text editor over a document.
package com.intellij.openapi.editor;

import com.intellij.openapi.project.Project;

public interface Editor extends com.intellij.openapi.util.UserDataHolder {
  Document getDocument();

  CaretModel getCaretModel();

  Project getProject();

  /** The component that shows the text; null for an editor without one. */
  default javax.swing.JComponent getContentComponent() {
    return null;
  }

  /** The document position of a position as shown; the stand-in has no folding or soft wraps, so they are the same. */
  default LogicalPosition visualToLogicalPosition(VisualPosition position) {
    return new LogicalPosition(position.line, position.column, position.leansRight);
  }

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
