// Stand-in for the host platform: holds the application.
package com.intellij.openapi.application;

public final class ApplicationManager {
  private static volatile Application ourApplication;

  public static Application getApplication() {
    return ourApplication;
  }

  /** Set by the launcher (or a test) once the application is made. */
  public static void setApplication(Application application) {
    ourApplication = application;
  }
}
