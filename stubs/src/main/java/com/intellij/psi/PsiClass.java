// Stand-in for the host platform: a Java class.
package com.intellij.psi;

public interface PsiClass extends PsiMember {
}
