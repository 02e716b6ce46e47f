// Stand-in for the host platform: a colour of the theme.
package com.intellij.ui;

import javax.swing.UIManager;
import java.awt.Color;

public class JBColor extends Color {
  public static final Color PanelBackground = namedColor("Panel.background", new Color(0xF2F2F2));

  public JBColor(int rgb) {
    super(rgb);
  }

  /** The look and feel's colour of the name, or the default where it sets none. */
  public static Color namedColor(String name, Color defaultColor) {
    Color color = UIManager.getColor(name);
    return color != null ? color : defaultColor;
  }

  public static Color foreground() {
    return namedColor("Label.foreground", Color.BLACK);
  }

  public static Color border() {
    return namedColor("Borders.color", Color.GRAY);
  }

  public static Color background() {
    return namedColor("Panel.background", Color.WHITE);
  }

  /** A colour for the light theme and one for the dark; the stand-in's theme is light. */
  public JBColor(Color regular, Color dark) {
    super(regular.getRGB(), true);
  }

  /** The look and feel's colour of the name, or the default where it sets none. */
  public static JBColor namedColor(String name, JBColor defaultColor) {
    Color color = UIManager.getColor(name);
    return color != null ? new JBColor(color, color) : defaultColor;
  }
}
