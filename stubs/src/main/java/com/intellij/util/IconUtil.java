// Stand-in for the host platform: icon helpers.
package com.intellij.util;

import com.intellij.util.ui.EmptyIcon;
import java.awt.Component;
import javax.swing.Icon;

public final class IconUtil {
  /** A blank icon of the scaled size. */
  public static Icon scale(Icon icon, Component ancestor, float scale) {
    return EmptyIcon.create(Math.round(icon.getIconWidth() * scale), Math.round(icon.getIconHeight() * scale));
  }
}
