// Stand-in for the host platform: a tool window of a project, with its contents.
package com.intellij.openapi.wm;

import com.intellij.ui.content.ContentManager;

public interface ToolWindow {
  String getId();

  ContentManager getContentManager();
}
