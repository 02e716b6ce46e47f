// Stand-in for the host platform: the Go language service's PSI (a whole language service, kept out of the part).
package com.selradex.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.SyntaxTraverser;

public final class GoPsiTreeUtil {
  public static SyntaxTraverser<PsiElement> goTraverser() {
    return SyntaxTraverser.psiTraverser();
  }
}
