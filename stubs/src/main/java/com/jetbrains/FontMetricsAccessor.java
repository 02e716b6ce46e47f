// Stand-in for the host platform: the runtime's access to font metrics under a render context.
package com.jetbrains;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.font.FontRenderContext;

public interface FontMetricsAccessor {
  FontMetrics getMetrics(Font font, FontRenderContext context);

  float codePointWidth(FontMetrics metrics, int codePoint);
}
