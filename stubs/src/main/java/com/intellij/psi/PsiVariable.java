// Stand-in for the host platform: a Java variable, field or parameter.
package com.intellij.psi;

public interface PsiVariable extends PsiElement {
}
