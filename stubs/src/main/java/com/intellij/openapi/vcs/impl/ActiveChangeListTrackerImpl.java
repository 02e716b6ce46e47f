// Stand-in for the host platform: the tracker that sends new changes to the default change list.
package com.intellij.openapi.vcs.impl;

import com.intellij.openapi.project.Project;

public class ActiveChangeListTrackerImpl implements ActiveChangeListTracker {
  private final Project project;

  public ActiveChangeListTrackerImpl(Project project) {
    this.project = project;
  }

  public Project getProject() {
    return project;
  }

  @Override
  public String getActiveChangeListId() {
    return null;
  }
}
