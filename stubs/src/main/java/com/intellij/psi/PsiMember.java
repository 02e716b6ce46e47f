// Stand-in for the host platform: a Java class member.
package com.intellij.psi;

public interface PsiMember extends PsiElement {
}
