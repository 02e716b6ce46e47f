// Stand-in for the host platform: the window manager, seen with its extended API.
package com.intellij.openapi.wm.ex;

import com.intellij.openapi.wm.WindowManager;

public class WindowManagerEx extends WindowManager {
  private static final WindowManagerEx ourInstance = new WindowManagerEx();

  public static WindowManagerEx getInstanceEx() {
    return ourInstance;
  }
}
