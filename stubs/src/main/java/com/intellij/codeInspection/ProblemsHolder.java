// Stand-in for the host platform: collects the problems an inspection registers on a file.
package com.intellij.codeInspection;

import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.List;

public class ProblemsHolder {
  private final PsiFile file;
  private final boolean onTheFly;
  private final List<ProblemDescriptor> results = new ArrayList<>();

  public ProblemsHolder(PsiFile file, boolean onTheFly) {
    this.file = file;
    this.onTheFly = onTheFly;
  }

  public PsiFile getFile() {
    return file;
  }

  public boolean isOnTheFly() {
    return onTheFly;
  }

  public void registerProblem(ProblemDescriptor problem) {
    results.add(problem);
  }

  public List<ProblemDescriptor> getResults() {
    return results;
  }
}
