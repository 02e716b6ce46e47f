// Stand-in for the host platform: a console's view, an editor over the console's output.
package com.intellij.execution.impl;

import com.intellij.openapi.editor.Editor;

import javax.swing.JPanel;

public class ConsoleViewImpl extends JPanel {
  private final Editor myEditor;

  public ConsoleViewImpl(Editor editor) {
    myEditor = editor;
  }

  public Editor getEditor() {
    return myEditor;
  }
}
