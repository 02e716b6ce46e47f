// Stand-in for the host platform: the Go language service's PSI (a whole language service, kept out of the part).
package com.selradex.psi;

import com.intellij.psi.PsiElement;

public interface GoNamedElement extends GoCompositeElement {
  default String getName() {
    PsiElement identifier = getIdentifier();
    return identifier == null ? null : identifier.getText();
  }

  default PsiElement getIdentifier() {
    return null;
  }
}
