// Stand-in for the host platform: fills a tool window registered with <toolWindow id=".." factoryClass=".."/>.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

public interface ToolWindowFactory {
  void createToolWindowContent(Project project, ToolWindow toolWindow);
}
