// Stand-in for the host platform: a problem an inspection found on an element, with its fixes.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElement;

public interface ProblemDescriptor {
  LocalQuickFix[] EMPTY_FIXES = new LocalQuickFix[0];

  PsiElement getPsiElement();

  String getDescriptionTemplate();

  default LocalQuickFix[] getFixes() {
    return EMPTY_FIXES;
  }
}
