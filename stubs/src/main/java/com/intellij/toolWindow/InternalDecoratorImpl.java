// Stand-in for the host platform: the tool window's decorator.
package com.intellij.toolWindow;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class InternalDecoratorImpl extends JPanel {
  /** Keeps the tool window from repainting the component's background; the stand-in has no tool windows to do so. */
  public static void preventRecursiveBackgroundUpdateOnToolwindow(JComponent component) {
  }
}
