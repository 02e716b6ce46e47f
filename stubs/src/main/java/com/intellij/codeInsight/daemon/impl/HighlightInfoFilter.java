// Stand-in for the host platform: decides whether a highlight is kept.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.psi.PsiFile;

public interface HighlightInfoFilter {
  boolean accept(HighlightInfo info, PsiFile file);
}
