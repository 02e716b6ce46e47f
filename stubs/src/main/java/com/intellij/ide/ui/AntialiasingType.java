// Stand-in for the host platform: how text is antialiased in the UI or the editor.
package com.intellij.ide.ui;

import java.awt.RenderingHints;

public final class AntialiasingType {
  private AntialiasingType() {
  }

  /** The text antialiasing hint of the UI or the editor; the stand-in's setting is greyscale for both. */
  public static Object getKeyForCurrentScope(boolean inEditor) {
    return RenderingHints.VALUE_TEXT_ANTIALIAS_ON;
  }
}
