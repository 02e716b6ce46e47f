// Stand-in for the host platform: where a type comes from.
package com.intellij.lang.javascript.psi.types;

import com.intellij.psi.PsiElement;

public final class JSTypeSource {
  /** A type written in TypeScript code, with no element to point at. */
  public static final JSTypeSource EMPTY_TS_EXPLICITLY_DECLARED = new JSTypeSource(null);

  private final PsiElement mySourceElement;

  JSTypeSource(PsiElement sourceElement) {
    mySourceElement = sourceElement;
  }

  public PsiElement getSourceElement() {
    return mySourceElement;
  }
}
