// Stand-in for the host platform: the look of hints.
package com.intellij.codeInsight.hint;

import com.intellij.ui.JBColor;

import javax.swing.JPanel;
import java.awt.Color;

public final class HintUtil {
  private HintUtil() {
  }

  public static Color getHintBorderColor() {
    return JBColor.namedColor("ToolTip.borderColor", Color.GRAY);
  }

  public static Color getInformationColor() {
    return JBColor.namedColor("ToolTip.background", new Color(0xF7F7F7));
  }

  /** The label a hint's text is shown in. */
  public static class HintLabel extends JPanel {
  }
}
