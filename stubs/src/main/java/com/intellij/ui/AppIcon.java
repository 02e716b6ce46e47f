// Stand-in for the host platform: the application's icon in the system's dock or task bar.
package com.intellij.ui;

import com.intellij.openapi.wm.IdeFrame;

public class AppIcon {
  private static final AppIcon ourInstance = new AppIcon();

  public static AppIcon getInstance() {
    return ourInstance;
  }

  /** Asks the system to bring the frame forward; the stand-in has no dock icon, so it does nothing. */
  public void requestFocus(IdeFrame frame) {
  }
}
