// Stand-in for the host platform: a highlight on a range of a file.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.openapi.editor.markup.TextAttributes;

public class HighlightInfo {
  private final HighlightInfoType type;
  private final int startOffset;
  private final int endOffset;
  private final TextAttributes forcedTextAttributes;

  public HighlightInfo(HighlightInfoType type, int startOffset, int endOffset, TextAttributes forcedTextAttributes) {
    this.type = type;
    this.startOffset = startOffset;
    this.endOffset = endOffset;
    this.forcedTextAttributes = forcedTextAttributes;
  }

  public HighlightInfoType getType() {
    return type;
  }

  public int getStartOffset() {
    return startOffset;
  }

  public int getEndOffset() {
    return endOffset;
  }

  /** Attributes that win over the type's colors, or null. */
  public TextAttributes getForcedTextAttributes() {
    return forcedTextAttributes;
  }
}
