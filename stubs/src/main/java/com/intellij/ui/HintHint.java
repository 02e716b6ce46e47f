// Stand-in for the host platform: how and where a hint shows.
package com.intellij.ui;

import com.intellij.openapi.editor.Editor;

import java.awt.Color;
import java.awt.Point;

public class HintHint {
  private final Editor editor;
  private final Point point;
  private boolean showImmediately;
  private Color textBackground;
  private Color borderColor;

  public HintHint(Editor editor, Point point) {
    this.editor = editor;
    this.point = point;
  }

  public Editor getEditor() {
    return editor;
  }

  public Point getTargetPoint() {
    return point;
  }

  public HintHint setShowImmediately(boolean showImmediately) {
    this.showImmediately = showImmediately;
    return this;
  }

  public boolean isShowImmediately() {
    return showImmediately;
  }

  public HintHint setTextBg(Color color) {
    textBackground = color;
    return this;
  }

  public Color getTextBackground() {
    return textBackground;
  }

  public HintHint setBorderColor(Color color) {
    borderColor = color;
    return this;
  }

  public Color getBorderColor() {
    return borderColor;
  }
}
