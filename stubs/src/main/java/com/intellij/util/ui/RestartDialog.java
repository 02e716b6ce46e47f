// Stand-in for the host platform: tells the user that a restart is needed (an application service).
package com.intellij.util.ui;

public interface RestartDialog {
  void showRestartRequired();
}
