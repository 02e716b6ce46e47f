// Stand-in for the host platform: Kotlin plug-in, the built-in before-resolve highlighting visitor; the stand-in
// knows no Kotlin, so it highlights nothing.
package org.jetbrains.kotlin.idea.highlighter;

import com.intellij.codeInsight.daemon.impl.analysis.HighlightInfoHolder;
import com.intellij.psi.PsiElementVisitor;

public class BeforeResolveHighlightingVisitor extends PsiElementVisitor {
  protected final HighlightInfoHolder holder;

  public BeforeResolveHighlightingVisitor(HighlightInfoHolder holder) {
    this.holder = holder;
  }
}
