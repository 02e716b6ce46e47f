// Stand-in for the host platform: the UI settings.
package com.intellij.ide.ui

import java.awt.RenderingHints

class UISettings {
  companion object {
    /** The fractional metrics hint of the editor's text; the stand-in's setting is off. */
    val editorFractionalMetricsHint: Any
      get() = RenderingHints.VALUE_FRACTIONALMETRICS_OFF
  }
}
