// Stand-in for the host platform: an editor's color scheme.
package com.intellij.openapi.editor.colors;

public interface EditorColorsScheme extends TextAttributesScheme {
  default FontPreferences getFontPreferences() {
    return new FontPreferences();
  }
}
