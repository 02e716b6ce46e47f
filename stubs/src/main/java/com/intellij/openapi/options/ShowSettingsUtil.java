// Stand-in for the host platform: opens the settings dialog; the stand-in has no settings dialog, so it shows nothing.
package com.intellij.openapi.options;

import com.intellij.openapi.project.Project;

public class ShowSettingsUtil {
  private static final ShowSettingsUtil ourInstance = new ShowSettingsUtil();

  public static ShowSettingsUtil getInstance() {
    return ourInstance;
  }

  public void showSettingsDialog(Project project, ConfigurableGroup... groups) {
  }

  /** Edits one settings page; returns whether it was applied (never, with no dialog). */
  public boolean editConfigurable(Project project, Configurable configurable) {
    return false;
  }
}
