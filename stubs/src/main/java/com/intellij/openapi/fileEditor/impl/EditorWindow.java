// Stand-in for the host platform: one window of the editor area, with its tabs.
package com.intellij.openapi.fileEditor.impl;

public class EditorWindow {
  private final EditorTabbedContainer tabbedPane = new EditorTabbedContainer();

  public EditorTabbedContainer getTabbedPane() {
    return tabbedPane;
  }
}
