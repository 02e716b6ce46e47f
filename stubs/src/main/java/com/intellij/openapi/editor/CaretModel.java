// Stand-in for the host platform: the caret of an editor.
package com.intellij.openapi.editor;

public interface CaretModel {
  int getOffset();

  void moveToOffset(int offset);

  /** The caret's line and column; the stand-in's caret keeps an offset only, and lays no lines out. */
  default LogicalPosition getLogicalPosition() {
    throw new UnsupportedOperationException("The stand-in's caret keeps an offset only");
  }

  /** Tells the listener of each caret move until the parent is disposed. */
  default void addCaretListener(com.intellij.openapi.editor.event.CaretListener listener, com.intellij.openapi.Disposable parent) {
  }
}
