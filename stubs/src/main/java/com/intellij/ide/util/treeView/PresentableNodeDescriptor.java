// Stand-in for the host platform: a node descriptor with a presentation.
package com.intellij.ide.util.treeView;

import com.intellij.ui.SimpleTextAttributes;

public abstract class PresentableNodeDescriptor {
  /** A piece of a node's text with its tooltip and attributes. */
  public static class ColoredFragment {
    private final String text;
    private final SimpleTextAttributes attributes;

    public ColoredFragment(String text, String toolTip, SimpleTextAttributes attributes) {
      this.text = text;
      this.attributes = attributes;
    }

    public String getText() {
      return text;
    }

    public SimpleTextAttributes getAttributes() {
      return attributes;
    }
  }
}
