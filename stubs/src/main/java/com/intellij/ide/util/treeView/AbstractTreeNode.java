// Stand-in for the host platform: a node of a tree view over a value.
package com.intellij.ide.util.treeView;

import com.intellij.openapi.project.Project;

public abstract class AbstractTreeNode<T> {
  private final Project myProject;
  private final T myValue;

  protected AbstractTreeNode(Project project, T value) {
    myProject = project;
    myValue = value;
  }

  public final T getValue() {
    return myValue;
  }

  public final Project getProject() {
    return myProject;
  }
}
