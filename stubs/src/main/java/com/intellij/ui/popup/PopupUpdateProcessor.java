// Stand-in for the host platform: updates a popup's content as the selection it is about changes.
package com.intellij.ui.popup;

import com.intellij.openapi.project.Project;

public class PopupUpdateProcessor {
  private final Project project;

  public PopupUpdateProcessor(Project project) {
    this.project = project;
  }

  public Project getProject() {
    return project;
  }
}
