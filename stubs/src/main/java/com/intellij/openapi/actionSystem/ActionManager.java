// Stand-in for the host platform: the actions registered by id in the plugin descriptors.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.application.ApplicationManager;
import host.HostApplication;

public class ActionManager {
  private static final ActionManager ourInstance = new ActionManager();

  /** The action manager, or null while there is no application. */
  public static ActionManager getInstance() {
    return ApplicationManager.getApplication() == null ? null : ourInstance;
  }

  /** The action registered under the id, or null. */
  public AnAction getAction(String id) {
    return (AnAction)HostApplication.getInstance().getAction(id);
  }
}
