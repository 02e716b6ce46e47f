// Stand-in for the host platform: how a piece of text is drawn.
package com.intellij.openapi.editor.markup;

import java.awt.Color;

public class TextAttributes {
  private final Color foregroundColor;

  public TextAttributes(Color foregroundColor) {
    this.foregroundColor = foregroundColor;
  }

  public Color getForegroundColor() {
    return foregroundColor;
  }
}
