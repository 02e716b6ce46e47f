// Stand-in for the host platform: a fix offered for a problem.
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;

public interface LocalQuickFix {
  String getFamilyName();

  void applyFix(Project project, ProblemDescriptor descriptor);
}
