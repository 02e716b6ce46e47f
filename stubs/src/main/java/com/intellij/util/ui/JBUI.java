// Stand-in for the host platform: scaling, borders and theme colours (the stand-in's scale is 1).
package com.intellij.util.ui;

import java.awt.Color;
import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.border.Border;

public final class JBUI {
  public static java.awt.Insets insets(int top, int left, int bottom, int right) {
    return new java.awt.Insets(scale(top), scale(left), scale(bottom), scale(right));
  }

  public static java.awt.Insets insetsTop(int top) {
    return insets(top, 0, 0, 0);
  }

  public static java.awt.Insets insetsBottom(int bottom) {
    return insets(0, 0, bottom, 0);
  }

  public static java.awt.Insets emptyInsets() {
    return insets(0, 0, 0, 0);
  }

  public static int scale(int size) {
    return size;
  }

  public static final class Fonts {
    public static JBFont smallFont() {
      return JBFont.small();
    }
  }

  public static final class Borders {
    public static Border empty(int top, int left, int bottom, int right) {
      return BorderFactory.createEmptyBorder(scale(top), scale(left), scale(bottom), scale(right));
    }

    public static Border empty() {
      return BorderFactory.createEmptyBorder();
    }

    public static Border empty(int offset) {
      return empty(offset, offset, offset, offset);
    }

    /** A one-pixel line of the colour on every side. */
    public static Border customLine(Color color) {
      return BorderFactory.createLineBorder(color);
    }

    /** A line of the colour with the given width on each side. */
    public static Border customLine(Color color, int top, int left, int bottom, int right) {
      return BorderFactory.createMatteBorder(top, left, bottom, right, color);
    }

    public static Border emptyTop(int top) {
      return empty(top, 0, 0, 0);
    }

    /** The outside border around the inside one; either may be null. */
    public static Border compound(Border outside, Border inside) {
      if (outside == null) return inside;
      if (inside == null) return outside;
      return BorderFactory.createCompoundBorder(outside, inside);
    }
  }

  public static final class CurrentTheme {
    public static final class Label {
      public static Color disabledForeground() {
        Color color = UIManager.getColor("Label.disabledForeground");
        return color != null ? color : Color.GRAY;
      }
    }

    public static final class MainToolbar {
      public static final class Dropdown {
        public static java.awt.Insets borderInsets() {
          return new java.awt.Insets(3, 10, 3, 10);
        }
      }

      public static final class Button {
        public static JBValue hoverArc() {
          return new JBValue(10f);
        }
      }
    }

    public static final class Validator {
      /** The background of warnings. */
      public static Color warningBackgroundColor() {
        Color color = UIManager.getColor("ValidationTooltip.warningBackground");
        return color != null ? color : new Color(0xFFF6DE);
      }
    }
  }

  public static JBDimension size(int width, int height) {
    return new JBDimension(width, height);
  }
}
