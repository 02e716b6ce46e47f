// Stand-in for the host platform: where a type's substitutions are made.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;

public interface JSTypeSubstitutionContext {
  /** The element the type is evaluated at, or null. */
  PsiElement getLocation();
}
