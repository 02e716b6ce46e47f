// Stand-in for the host platform: what an action is performed in.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;

public class AnActionEvent {
  private final Project myProject;

  public AnActionEvent(Project project) {
    myProject = project;
  }

  public Project getProject() {
    return myProject;
  }

  private final Presentation myPresentation = new Presentation();

  public Presentation getPresentation() {
    return myPresentation;
  }
}
