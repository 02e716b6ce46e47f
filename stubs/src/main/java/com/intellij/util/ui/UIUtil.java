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
  /** Whether the dark theme is on; the stand-in's theme is light. */
  public static boolean isUnderDarcula() {
    return false;
  }

  public static Color getListSelectionBackground(boolean focused) {
    Color color = UIManager.getColor(focused ? "List.selectionBackground" : "List.selectionInactiveBackground");
    return color != null ? color : new Color(0x2675BF);
  }

  /** Runs the action on the EDT and waits for it; at once when called there. */
  public static void invokeAndWaitIfNeeded(Runnable runnable) {
    com.intellij.openapi.application.ApplicationManager.getApplication().invokeAndWait(runnable);
  }

  /** Runs the action on the EDT: at once when called there, else later. */
  public static void invokeLaterIfNeeded(Runnable runnable) {
    if (java.awt.EventQueue.isDispatchThread()) runnable.run();
    else java.awt.EventQueue.invokeLater(runnable);
  }

  /** The font with fallback fonts for characters it lacks; Java's logical fonts fall back themselves, so it is the font. */
  public static java.awt.Font getFontWithFallback(java.awt.Font font) {
    return font;
  }

  /** The first component of the class in the tree below (and including) the component, or null. */
  public static <T> T findComponentOfType(JComponent parent, Class<T> cls) {
    java.util.List<T> found = findComponentsOfType(parent, cls);
    return found.isEmpty() ? null : found.get(0);
  }

  /** The components of the class in the tree below (and including) the component, depth first. */
  public static <T> java.util.List<T> findComponentsOfType(JComponent parent, Class<T> cls) {
    java.util.List<T> result = new java.util.ArrayList<>();
    collect(parent, cls, result);
    return result;
  }

  private static <T> void collect(java.awt.Component component, Class<T> cls, java.util.List<T> result) {
    if (cls.isInstance(component)) result.add(cls.cast(component));
    if (component instanceof java.awt.Container) {
      for (java.awt.Component child : ((java.awt.Container)component).getComponents()) collect(child, cls, result);
    }
  }

  /** Marks the component as focused (a client property) for code that paints a component shown elsewhere. */
  public static void markAsFocused(JComponent component, boolean value) {
    component.putClientProperty(FOCUSED, value ? Boolean.TRUE : null);
  }

  /** Marks the component as showing (a client property) for code that treats a component shown elsewhere as on screen. */
  public static void markAsShowing(JComponent component, boolean value) {
    component.putClientProperty(SHOWING, value ? Boolean.TRUE : null);
  }

  /** The foreground of disabled labels; gray where the look and feel sets none. */
  public static Color getLabelDisabledForeground() {
    Color color = UIManager.getColor("Label.disabledForeground");
    return color != null ? color : Color.GRAY;
  }

  /** A CSS rule for an HTML body in the font and colours given (the link colour, if any, for its anchors). */
  public static String getCssFontDeclaration(java.awt.Font font, Color fgColor, Color linkColor, String liImg) {
    StringBuilder css = new StringBuilder("<style>body, div, td, p {font-family: '").append(font.getFamily())
      .append("'; font-size: ").append(font.getSize()).append("pt;");
    if (fgColor != null) css.append(" color: ").append(toHex(fgColor)).append(';');
    css.append("}");
    if (linkColor != null) css.append(" a {color: ").append(toHex(linkColor)).append(";}");
    return css.append("</style>").toString();
  }

  private static String toHex(Color color) {
    return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
  }
}
