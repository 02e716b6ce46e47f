// Stand-in for the host platform: a comment in a file's tree.
package com.intellij.psi;

public interface PsiComment extends PsiElement {
}
