// Stand-in for the host platform: how a tree node shows: its text fragments and icon.
package com.intellij.ide.projectView;

import com.intellij.ide.util.treeView.PresentableNodeDescriptor;

import javax.swing.Icon;

public class PresentationData {
  private Icon icon;

  public void addText(PresentableNodeDescriptor.ColoredFragment fragment) {
  }

  public void setIcon(Icon icon) {
    this.icon = icon;
  }

  public Icon getIcon() {
    return icon;
  }
}
