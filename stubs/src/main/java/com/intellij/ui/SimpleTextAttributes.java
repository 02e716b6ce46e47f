// Stand-in for the host platform: how a piece of text is drawn.
package com.intellij.ui;

import java.awt.Font;

public final class SimpleTextAttributes {
  public static final SimpleTextAttributes REGULAR_ATTRIBUTES = new SimpleTextAttributes(Font.PLAIN);
  public static final SimpleTextAttributes GRAY_ATTRIBUTES = new SimpleTextAttributes(Font.PLAIN);
  private final int myFontStyle;

  public SimpleTextAttributes(int fontStyle) {
    myFontStyle = fontStyle;
  }

  public int getFontStyle() {
    return myFontStyle;
  }
}
