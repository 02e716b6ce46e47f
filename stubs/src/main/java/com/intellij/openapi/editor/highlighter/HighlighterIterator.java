// Stand-in for the host platform: walks the highlighted tokens of an editor's text.
package com.intellij.openapi.editor.highlighter;

import com.intellij.psi.tree.IElementType;

public interface HighlighterIterator {
  IElementType getTokenType();

  int getStart();

  int getEnd();

  boolean atEnd();
}
