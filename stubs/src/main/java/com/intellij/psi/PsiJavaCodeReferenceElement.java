// Stand-in for the host platform: a reference to a Java class or member in code.
package com.intellij.psi;

public interface PsiJavaCodeReferenceElement extends PsiElement, PsiReference {
}
