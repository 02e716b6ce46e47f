// Stand-in for the host platform: the runtime's extra API.
package com.jetbrains;

import java.awt.Font;
import java.awt.font.FontRenderContext;

public final class JBR {
  private JBR() {
  }

  /** Font metrics as the standard library measures them. */
  public static FontMetricsAccessor getFontMetricsAccessor() {
    return new FontMetricsAccessor() {
      @Override
      public java.awt.FontMetrics getMetrics(Font font, FontRenderContext context) {
        return new java.awt.FontMetrics(font) {
          @Override
          public FontRenderContext getFontRenderContext() {
            return context;
          }
        };
      }

      @Override
      public float codePointWidth(java.awt.FontMetrics metrics, int codePoint) {
        String text = new String(Character.toChars(codePoint));
        return (float)metrics.getFont().getStringBounds(text, metrics.getFontRenderContext()).getWidth();
      }
    };
  }
}
