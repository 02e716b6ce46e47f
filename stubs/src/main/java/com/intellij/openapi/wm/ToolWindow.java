// Stand-in for the host platform: a tool window of a project, with its contents.
package com.intellij.openapi.wm;

import com.intellij.ui.content.ContentManager;

public interface ToolWindow {
  String getId();

  ContentManager getContentManager();

  /** The contents, or null while none were made; the stand-in makes them with the tool window. */
  default ContentManager getContentManagerIfCreated() {
    return getContentManager();
  }

  default boolean isVisible() {
    return false;
  }

  default void show() {
  }

  /** The tool window's content area. */
  default javax.swing.JComponent getComponent() {
    return null;
  }
}
