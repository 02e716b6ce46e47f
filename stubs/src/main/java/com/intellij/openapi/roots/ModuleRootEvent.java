// Stand-in for the host platform: a change of a project's roots.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;

public class ModuleRootEvent {
  private final Project myProject;
  private final boolean myCausedByWorkspaceModelChangesOnly;

  public ModuleRootEvent(Project project, boolean causedByWorkspaceModelChangesOnly) {
    myProject = project;
    myCausedByWorkspaceModelChangesOnly = causedByWorkspaceModelChangesOnly;
  }

  public Project getProject() {
    return myProject;
  }

  public boolean isCausedByWorkspaceModelChangesOnly() {
    return myCausedByWorkspaceModelChangesOnly;
  }
}
