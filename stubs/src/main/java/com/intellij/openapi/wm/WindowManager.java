// Stand-in for the host platform: the project frames; the stand-in opens none.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;
import javax.swing.JFrame;

public class WindowManager {
  private static final WindowManager ourInstance = new WindowManager();

  public static WindowManager getInstance() {
    return ourInstance;
  }

  /** The component that has the focus in the project's frame; null, as no frame is open. */
  public java.awt.Component getFocusedComponent(Project project) {
    return null;
  }

  /** The project's frame; null, as no frame is open. */
  public JFrame getFrame(Project project) {
    return null;
  }

  /** The status bar of the project's frame; null, as no frame is open. */
  public com.intellij.openapi.wm.StatusBar getStatusBar(Project project) {
    return null;
  }
}
