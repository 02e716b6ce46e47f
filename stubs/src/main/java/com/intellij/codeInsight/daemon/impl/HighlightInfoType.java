// Stand-in for the host platform: the kind of a highlight, which names its colors.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.openapi.editor.colors.TextAttributesKey;

public interface HighlightInfoType {
  TextAttributesKey getAttributesKey();
}
