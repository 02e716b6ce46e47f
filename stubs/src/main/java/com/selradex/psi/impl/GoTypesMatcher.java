// Stand-in for the host platform: the Go language service's PSI (a whole language service, kept out of the part).
package com.selradex.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeSpec;

/** Tells whether two types are the same; composite types are compared part by part through {@link #match}. */
public class GoTypesMatcher {
  protected final boolean checkAliases;
  protected final boolean checkTypeParameters;
  protected final boolean checkUntyped;
  protected final ResolveState state;

  public GoTypesMatcher(boolean checkAliases, boolean checkTypeParameters, boolean checkUntyped, ResolveState state) {
    this.checkAliases = checkAliases;
    this.checkTypeParameters = checkTypeParameters;
    this.checkUntyped = checkUntyped;
    this.state = state;
  }

  public boolean match(GoType l, GoType r) {
    return matchTypes(l, r);
  }

  protected boolean matchTypes(GoType l, GoType r) {
    if (l == null || r == null) return false;
    if (l.equals(r)) return true;
    if (l instanceof GoPointerType lp && r instanceof GoPointerType rp) return match(lp.getType(), rp.getType());
    String lText = l.getText();
    return lText != null && !lText.isEmpty() && lText.equals(r.getText());
  }

  /** A type declared in code (not a builtin one). */
  protected boolean isUserDefinedNamedType(GoNamedElement element, PsiElement context) {
    return element instanceof GoTypeSpec && !GoPsiImplUtil.isBuiltinFile(element.getContainingFile());
  }

  protected boolean hasName(GoNamedElement element) {
    return element != null && element.getName() != null;
  }
}
