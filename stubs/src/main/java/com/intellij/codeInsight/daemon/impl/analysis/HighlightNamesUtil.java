// Stand-in for the host platform: highlighting of Java names; the stand-in knows no Java semantics, so its visitor
// highlights nothing.
package com.intellij.codeInsight.daemon.impl.analysis;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;

import java.util.function.Consumer;

public final class HighlightNamesUtil {
  /** Gives the caller a visitor that puts the names' highlights of the elements it visits into the holder. */
  public static void highlight(PsiFile file, HighlightInfoHolder holder, Consumer<? super PsiElementVisitor> visitElements) {
    visitElements.accept(new PsiElementVisitor() {
    });
  }
}
