// Stand-in for the host platform: an open project (a folder).
package com.intellij.openapi.project;

import com.intellij.openapi.components.ComponentManager;

public interface Project extends ComponentManager, com.intellij.openapi.util.UserDataHolder {
  String getName();

  String getBasePath();

  boolean isOpen();
}
