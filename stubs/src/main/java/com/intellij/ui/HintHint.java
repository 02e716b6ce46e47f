// Stand-in for the host platform: how and where a hint shows.
package com.intellij.ui;

import com.intellij.openapi.editor.Editor;

import java.awt.Color;
import java.awt.Point;

public class HintHint {
  private final Editor editor;

  public HintHint(Editor editor, Point point) {
    this.editor = editor;
  }

  public Editor getEditor() {
    return editor;
  }

  public HintHint setShowImmediately(boolean showImmediately) {
    return this;
  }

  public HintHint setTextBg(Color color) {
    return this;
  }

  public HintHint setBorderColor(Color color) {
    return this;
  }
}
