// Stand-in for the host platform: a reference from one element to another.
package com.intellij.psi;

public interface PsiReference {
  /** The element referred to, or null when it does not resolve. */
  PsiElement resolve();

  /** Makes the reference refer to the element; the stand-in's trees are not changed, so it gives null. */
  default PsiElement bindToElement(PsiElement element) {
    return null;
  }
}
