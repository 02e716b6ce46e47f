// Stand-in for the host platform: a Java statement.
package com.intellij.psi;

public interface PsiStatement extends PsiElement {
}
