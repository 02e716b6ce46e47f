// Stand-in for the host platform: the editor area's split windows; the stand-in shows no windows.
package com.intellij.openapi.fileEditor.impl;

public class EditorsSplitters {
  /** The window that has the focus, or null. */
  public EditorWindow getCurrentWindow() {
    return null;
  }
}
