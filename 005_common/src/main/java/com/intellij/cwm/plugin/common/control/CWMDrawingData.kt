package com.intellij.cwm.plugin.common.control

import java.awt.Color
import javax.swing.UIManager

/** Colours the users' controls draw with, from the look and feel. */
internal object CWMDrawingData {
  val toolTipForeground: Color
    get() = UIManager.getColor("ToolTip.foreground") ?: Color.BLACK
}
