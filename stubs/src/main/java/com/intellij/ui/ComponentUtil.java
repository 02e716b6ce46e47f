// Stand-in for the host platform: Swing component helpers.
package com.intellij.ui;

import javax.swing.SwingUtilities;
import java.awt.Component;
import java.awt.Window;

public final class ComponentUtil {
  private ComponentUtil() {
  }

  /** The nearest parent of the component (the component itself left out) that is of the class, or null. */
  public static <T> T getParentOfType(Class<? extends T> parentClass, Component component) {
    for (Component parent = component == null ? null : component.getParent(); parent != null; parent = parent.getParent()) {
      if (parentClass.isInstance(parent)) return parentClass.cast(parent);
    }
    return null;
  }

  /** The window the component is (or is in), or null. */
  public static Window getWindow(Component component) {
    if (component == null) return null;
    return component instanceof Window ? (Window)component : SwingUtilities.getWindowAncestor(component);
  }
}
