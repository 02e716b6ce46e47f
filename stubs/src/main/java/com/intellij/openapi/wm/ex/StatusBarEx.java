// Stand-in for the host platform: a status bar that can show the background processes window.
package com.intellij.openapi.wm.ex;

import com.intellij.openapi.wm.StatusBar;

public interface StatusBarEx extends StatusBar {
  void setProcessWindowOpen(boolean open);
}
