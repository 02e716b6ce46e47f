// Stand-in for the host platform: the tool window's decorator.
package com.intellij.toolWindow;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class InternalDecoratorImpl extends JPanel {
  private JComponent headerComponent;

  /** The component shown above the tool window's content, or null. */
  public JComponent getHeaderComponent() {
    return headerComponent;
  }

  public void setHeaderComponent(JComponent component) {
    if (headerComponent != null) remove(headerComponent);
    headerComponent = component;
    if (component != null) add(component, 0);
  }

  /** Keeps the tool window from repainting the component's background; the stand-in has no tool windows to do so. */
  public static void preventRecursiveBackgroundUpdateOnToolwindow(JComponent component) {
  }
}
