// Stand-in for the host platform: tracks the activities that run while a project opens (the stand-in keeps no record).
package com.intellij.internal.performanceTests;

import com.intellij.openapi.project.Project;

public final class ProjectInitializationDiagnosticService {
  public static ActivityTracker registerTracker(Project project, String name) {
    return () -> {};
  }

  public interface ActivityTracker {
    void activityFinished();
  }
}
