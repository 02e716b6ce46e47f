// Stand-in for the host platform: the local dialog that asks the user to restart.
package com.intellij.util.ui;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.ui.Messages;

public final class RestartDialogImpl {
  private RestartDialogImpl() {
  }

  /** Asks the user to restart now; restarts the application if the user agrees. */
  public static void showRestartRequired() {
    if (Messages.showOkCancelDialog("Restart Required", "The IDE needs to restart for the change to take effect.",
                                    "Restart", "Not Now") == Messages.OK) {
      ApplicationManager.getApplication().restart();
    }
  }
}
