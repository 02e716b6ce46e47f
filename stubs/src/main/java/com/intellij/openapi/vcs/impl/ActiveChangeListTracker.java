// Stand-in for the host platform: which change list new changes go to (a project service).
package com.intellij.openapi.vcs.impl;

import com.intellij.openapi.project.Project;

public interface ActiveChangeListTracker {
  static ActiveChangeListTracker getInstance(Project project) {
    return project.getService(ActiveChangeListTracker.class);
  }

  /** The id of the change list new changes go to; null for the default one. */
  String getActiveChangeListId();
}
