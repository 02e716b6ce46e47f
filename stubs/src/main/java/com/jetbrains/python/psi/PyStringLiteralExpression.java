// Stand-in for the host platform: Python plug-in, an expression of one or more adjacent string literals.
package com.jetbrains.python.psi;

import com.intellij.psi.PsiElement;

public interface PyStringLiteralExpression extends PsiElement {
  boolean isDocString();
}
