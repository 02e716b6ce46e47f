// Stand-in for the host platform: makes scroll panes.
package com.intellij.ui;

import com.intellij.ui.components.JBScrollPane;
import java.awt.Component;
import javax.swing.JScrollPane;

public final class ScrollPaneFactory {
  public static JScrollPane createScrollPane(Component view, boolean withoutBorder) {
    JBScrollPane pane = new JBScrollPane(view);
    if (withoutBorder) pane.setBorder(null);
    return pane;
  }
}
