// Stand-in for the host platform: the Swing component that shows an editor's text.
package com.intellij.openapi.editor.impl;

import javax.swing.JComponent;

public class EditorComponentImpl extends JComponent {
  private final EditorImpl myEditor;

  public EditorComponentImpl(EditorImpl editor) {
    myEditor = editor;
  }

  public EditorImpl getEditor() {
    return myEditor;
  }
}
