// Stand-in for the host platform: a group of modules in the project view, by its path of group names.
package com.intellij.ide.projectView.impl;

import com.intellij.openapi.actionSystem.DataKey;

import java.util.List;

public final class ModuleGroup {
  public static final DataKey<ModuleGroup[]> ARRAY_DATA_KEY = DataKey.create("moduleGroup.array.key");

  private final List<String> myGroupPath;

  public ModuleGroup(List<String> groupPath) {
    myGroupPath = List.copyOf(groupPath);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ModuleGroup && ((ModuleGroup)o).myGroupPath.equals(myGroupPath);
  }

  @Override
  public int hashCode() {
    return myGroupPath.hashCode();
  }
}
