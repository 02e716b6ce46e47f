// Stand-in for the host platform: a font of the platform's type scale, based on the label font.
package com.intellij.util.ui;

import java.awt.Font;
import javax.swing.UIManager;

public class JBFont extends Font {
  private JBFont(Font font) {
    super(font);
  }

  private static JBFont label() {
    Font font = UIManager.getFont("Label.font");
    return new JBFont(font != null ? font : new Font(Font.DIALOG, Font.PLAIN, 13));
  }

  /** Third-level heading: the label font, 3 points larger. */
  public static JBFont h3() {
    JBFont label = label();
    return new JBFont(label.deriveFont(label.getSize2D() + 3));
  }

  /** First-level heading: the label font, 9 points larger. */
  public static JBFont h1() {
    JBFont label = label();
    return new JBFont(label.deriveFont(label.getSize2D() + 9));
  }

  /** The regular font: the label font. */
  public static JBFont regular() {
    return label();
  }

  /** The small font: the label font, 2 points smaller. */
  public static JBFont small() {
    JBFont label = label();
    return new JBFont(label.deriveFont(label.getSize2D() - 2));
  }

  public JBFont asBold() {
    return new JBFont(deriveFont(Font.BOLD));
  }
}
