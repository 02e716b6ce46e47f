// Stand-in for the host platform: UI settings of the application.
package com.intellij.ui;

import java.awt.RenderingHints;

public final class AppUIUtil {
  /** The application's icon at the size; the stand-in's application has a blank one. */
  public static javax.swing.Icon loadApplicationIcon(com.intellij.ui.scale.ScaleContext context, int size) {
    return com.intellij.util.ui.EmptyIcon.create(size);
  }

  private AppUIUtil() {
  }

  /** The UI's fractional metrics hint; the stand-in's setting is off. */
  public static Object getAdjustedFractionalMetricsValue() {
    return RenderingHints.VALUE_FRACTIONALMETRICS_OFF;
  }
}
