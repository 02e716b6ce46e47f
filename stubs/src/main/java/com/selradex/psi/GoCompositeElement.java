// Stand-in for the host platform: the Go language service's PSI (a whole language service, kept out of the part).
package com.selradex.psi;

import com.intellij.psi.PsiElement;

public interface GoCompositeElement extends PsiElement {
  /** The Go file above this element in its tree. */
  @Override
  default GoFile getContainingFile() {
    PsiElement element = getParent();
    while (element != null && !(element instanceof GoFile)) element = element.getParent();
    return (GoFile)element;
  }
}
