// Stand-in for the host platform: the name under which a color scheme keeps text attributes.
package com.intellij.openapi.editor.colors;

public final class TextAttributesKey {
  private final String externalName;

  private TextAttributesKey(String externalName) {
    this.externalName = externalName;
  }

  public static TextAttributesKey createTextAttributesKey(String externalName) {
    return new TextAttributesKey(externalName);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof TextAttributesKey key && key.externalName.equals(externalName);
  }

  @Override
  public int hashCode() {
    return externalName.hashCode();
  }

  @Override
  public String toString() {
    return externalName;
  }
}
