// Stand-in for the host platform: keeps the files of a project that have problems.
package com.intellij.problems;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.vfs.VirtualFile;

public class WolfTheProblemSolver {
  private static final WolfTheProblemSolver INSTANCE = new WolfTheProblemSolver();

  public static WolfTheProblemSolver getInstance(Project project) {
    return INSTANCE;
  }

  /** Whether a problem file passes the condition; the stand-in finds no problems, so none does. */
  public boolean hasProblemFilesBeneath(Condition<? super VirtualFile> condition) {
    return false;
  }
}
