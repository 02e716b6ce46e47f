// Stand-in for the host platform: the editor's font settings.
package com.intellij.openapi.editor.colors;

import java.awt.Font;

public class FontPreferences {
  public static final float DEFAULT_FONT_SIZE = 13f;

  /** The stand-in's editor font is the logical monospaced font. */
  public String getFontFamily() {
    return Font.MONOSPACED;
  }

  public String getRegularSubFamily() {
    return null;
  }

  public String getBoldSubFamily() {
    return null;
  }

  public float getSize2D(String fontFamily) {
    return DEFAULT_FONT_SIZE;
  }
}
