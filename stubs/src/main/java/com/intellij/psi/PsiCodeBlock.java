// Stand-in for the host platform: a Java block in braces.
package com.intellij.psi;

public interface PsiCodeBlock extends PsiElement {
  PsiStatement[] getStatements();
}
