// Stand-in for the host platform: tracks the activities that run while a project opens (the stand-in only counts them).
package com.intellij.internal.performanceTests;

import com.intellij.openapi.project.Project;

import java.util.concurrent.atomic.AtomicInteger;

public final class ProjectInitializationDiagnosticService {
  private static final AtomicInteger ourRunning = new AtomicInteger();

  public static ActivityTracker registerTracker(Project project, String name) {
    ourRunning.incrementAndGet();
    return ourRunning::decrementAndGet;
  }

  /** How many tracked activities have not finished. */
  public static int runningActivities() {
    return ourRunning.get();
  }

  public interface ActivityTracker {
    void activityFinished();
  }
}
