// Stand-in for the host platform: an animated icon; the stand-in's frames are blank.
package com.intellij.ui;

import com.intellij.util.ui.EmptyIcon;
import java.awt.Component;
import java.awt.Graphics;
import javax.swing.Icon;

public class AnimatedIcon implements Icon {
  private final Icon frame = EmptyIcon.create(16);

  @Override
  public void paintIcon(Component c, Graphics g, int x, int y) {
    frame.paintIcon(c, g, x, y);
  }

  @Override
  public int getIconWidth() {
    return frame.getIconWidth();
  }

  @Override
  public int getIconHeight() {
    return frame.getIconHeight();
  }

  /** The busy spinner. */
  public static class Default extends AnimatedIcon {
    public static final AnimatedIcon INSTANCE = new Default();
  }
}
