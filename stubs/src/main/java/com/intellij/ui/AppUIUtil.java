// Stand-in for the host platform: UI settings of the application.
package com.intellij.ui;

import java.awt.RenderingHints;

public final class AppUIUtil {
  private AppUIUtil() {
  }

  /** The UI's fractional metrics hint; the stand-in's setting is off. */
  public static Object getAdjustedFractionalMetricsValue() {
    return RenderingHints.VALUE_FRACTIONALMETRICS_OFF;
  }
}
