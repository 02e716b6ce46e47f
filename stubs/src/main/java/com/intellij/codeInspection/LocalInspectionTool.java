// Stand-in for the host platform: an inspection; its visitor registers problems in the holder.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElementVisitor;

public abstract class LocalInspectionTool {
  /** The base inspection finds nothing. */
  public PsiElementVisitor buildVisitor(ProblemsHolder holder, boolean isOnTheFly) {
    return new PsiElementVisitor() {
    };
  }
}
