// Stand-in for the host platform: gives the text attributes kept under a key.
package com.intellij.openapi.editor.colors;

import com.intellij.openapi.editor.markup.TextAttributes;

public interface TextAttributesScheme {
  /** The attributes kept under the key, or null. */
  TextAttributes getAttributes(TextAttributesKey key);
}
