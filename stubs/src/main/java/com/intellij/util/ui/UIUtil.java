// Stand-in for the host platform: Swing helpers.
package com.intellij.util.ui;

import javax.swing.JComponent;
import javax.swing.UIManager;
import java.awt.Color;

public final class UIUtil {
  private static final String FOCUSED = "UIUtil.markedAsFocused";
  private static final String SHOWING = "UIUtil.markedAsShowing";

  private UIUtil() {
  }

  /** The background of selected list rows (focused or not); a plain blue where the look and feel sets none. */
  public static Color getListSelectionBackground(boolean focused) {
    Color color = UIManager.getColor(focused ? "List.selectionBackground" : "List.selectionInactiveBackground");
    return color != null ? color : new Color(0x2675BF);
  }

  /** Marks the component as focused (a client property) for code that paints a component shown elsewhere. */
  public static void markAsFocused(JComponent component, boolean value) {
    component.putClientProperty(FOCUSED, value ? Boolean.TRUE : null);
  }

  /** Marks the component as showing (a client property) for code that treats a component shown elsewhere as on screen. */
  public static void markAsShowing(JComponent component, boolean value) {
    component.putClientProperty(SHOWING, value ? Boolean.TRUE : null);
  }
}
