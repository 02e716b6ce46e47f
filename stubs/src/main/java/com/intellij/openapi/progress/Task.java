// Stand-in for the host platform: work run with a progress indicator, and what follows it on the EDT.
package com.intellij.openapi.progress;

import com.intellij.openapi.project.Project;

public abstract class Task {
  private final Project project;
  private final String title;
  private final boolean canBeCancelled;

  protected Task(Project project, String title, boolean canBeCancelled) {
    this.project = project;
    this.title = title;
    this.canBeCancelled = canBeCancelled;
  }

  public Project getProject() {
    return project;
  }

  public String getTitle() {
    return title;
  }

  public boolean isCancellable() {
    return canBeCancelled;
  }

  public abstract void run(ProgressIndicator indicator);

  /** On the EDT after run ended normally. */
  public void onSuccess() {
  }

  /** On the EDT after run was cancelled. */
  public void onCancel() {
  }

  /** On the EDT after run threw. */
  public void onThrowable(Throwable error) {
  }

  /** Work run in the background. */
  public abstract static class Backgroundable extends Task {
    public Backgroundable(Project project, String title, boolean canBeCancelled) {
      super(project, title, canBeCancelled);
    }
  }
}
