// Stand-in for the host platform: a pointer to an element that outlives changes of its file.
package com.intellij.psi;

public interface SmartPsiElementPointer<E extends PsiElement> {
  /** The element, or null when it is gone. */
  E getElement();
}
