// Stand-in for the host platform: the Go language service's PSI (a whole language service, kept out of the part).
package com.selradex.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;

public interface GoType extends GoCompositeElement {
  /** The type under a named type; a type that names none is its own. */
  default GoType getUnderlyingType(ResolveState context) {
    return this;
  }

  /** The declaration the type names, or null. */
  default PsiElement contextlessResolve() {
    return null;
  }
}
