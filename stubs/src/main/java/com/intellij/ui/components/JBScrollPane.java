// Stand-in for the host platform: the platform's scroll pane.
package com.intellij.ui.components;

import java.awt.Component;
import javax.swing.JScrollPane;

public class JBScrollPane extends JScrollPane {
  public JBScrollPane() {
  }

  public JBScrollPane(Component view) {
    super(view);
  }

  /** Whether the scroll bars are drawn over the view; the stand-in keeps Swing's own scroll bars. */
  public void setOverlappingScrollBar(boolean overlapping) {
  }
}
