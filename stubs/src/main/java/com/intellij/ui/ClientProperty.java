// Stand-in for the host platform: typed access to a Swing component's client properties.
package com.intellij.ui;

import com.intellij.openapi.util.Key;
import java.awt.Component;
import javax.swing.JComponent;

public final class ClientProperty {
  /** Sets the client property of the component; null removes it. */
  public static <T> void put(JComponent component, Key<T> key, T value) {
    component.putClientProperty(key, value);
  }

  public static void remove(JComponent component, Key<?> key) {
    component.putClientProperty(key, null);
  }

  @SuppressWarnings("unchecked")
  public static <T> T get(Component component, Key<T> key) {
    return component instanceof JComponent ? (T)((JComponent)component).getClientProperty(key) : null;
  }
}
