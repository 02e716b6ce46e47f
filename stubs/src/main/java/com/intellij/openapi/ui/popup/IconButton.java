// Stand-in for the host platform: the icons and tooltip of a small icon button.
package com.intellij.openapi.ui.popup;

import javax.swing.Icon;

public class IconButton {
  private final String tooltip;
  private final Icon regular;
  private final Icon hovered;

  public IconButton(String tooltip, Icon regular, Icon hovered) {
    this.tooltip = tooltip;
    this.regular = regular;
    this.hovered = hovered;
  }

  public String getTooltip() {
    return tooltip;
  }

  public Icon getRegular() {
    return regular;
  }

  public Icon getHovered() {
    return hovered;
  }
}
