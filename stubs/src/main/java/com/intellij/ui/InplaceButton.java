// Stand-in for the host platform: a small icon button that acts on a click.
package com.intellij.ui;

import com.intellij.openapi.ui.popup.IconButton;
import java.awt.event.ActionListener;
import javax.swing.JButton;

public class InplaceButton extends JButton {
  public InplaceButton(IconButton source, ActionListener listener) {
    super(source.getRegular());
    setRolloverIcon(source.getHovered());
    setToolTipText(source.getTooltip());
    addActionListener(listener);
  }
}
