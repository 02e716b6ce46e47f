// Stand-in for the host platform: an editor with its view's extra members.
package com.intellij.openapi.editor.ex;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.TextRange;

public interface EditorEx extends Editor {
  /** The range of the text that the editor's view shows. */
  TextRange calculateVisibleRange();

  /** The scroll pane the editor's view sits in. */
  javax.swing.JScrollPane getScrollPane();
}
