// Stand-in for the host platform: makes type sources.
package com.intellij.lang.javascript.psi.types;

import com.intellij.psi.PsiElement;

public final class JSTypeSourceFactory {
  public static JSTypeSource createTypeSource(PsiElement element) {
    return new JSTypeSource(element);
  }
}
