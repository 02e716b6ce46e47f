// Stand-in for the host platform: fonts by family and sub-family.
package com.intellij.openapi.editor.impl;

import java.awt.Font;

public final class FontFamilyService {
  private FontFamilyService() {
  }

  /** The family's font in the style and size; the stand-in knows no sub-families, so it takes the family's own. */
  public static Font getFont(String family, String regularSubFamily, String boldSubFamily, int style, float size) {
    return new Font(family, style, 1).deriveFont(size);
  }
}
