// Stand-in for the host platform: a diff shown in one editor.
package com.intellij.diff.tools.util.side;

import com.intellij.diff.FrameDiffTool;
import com.intellij.openapi.editor.Editor;

public class OnesideTextDiffViewer implements FrameDiffTool.DiffViewer {
  private final Editor myEditor;

  public OnesideTextDiffViewer(Editor editor) {
    myEditor = editor;
  }

  public Editor getEditor() {
    return myEditor;
  }
}
