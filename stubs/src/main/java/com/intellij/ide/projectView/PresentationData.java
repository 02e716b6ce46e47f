// Stand-in for the host platform: how a tree node shows: its text fragments and icon.
package com.intellij.ide.projectView;

import com.intellij.ide.util.treeView.PresentableNodeDescriptor;

import javax.swing.Icon;
import java.util.ArrayList;
import java.util.List;

public class PresentationData {
  private final List<PresentableNodeDescriptor.ColoredFragment> coloredText = new ArrayList<>();
  private Icon icon;

  public void addText(PresentableNodeDescriptor.ColoredFragment fragment) {
    coloredText.add(fragment);
  }

  public List<PresentableNodeDescriptor.ColoredFragment> getColoredText() {
    return coloredText;
  }

  public void setIcon(Icon icon) {
    this.icon = icon;
  }

  public Icon getIcon() {
    return icon;
  }
}
