// Stand-in for the host platform: a run of white space in a file's tree.
package com.intellij.psi;

public interface PsiWhiteSpace extends PsiElement {
}
