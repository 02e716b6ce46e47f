package com.intellij.cwm.plugin.common.control.icons.coolIcon

import java.awt.BasicStroke
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints
import javax.swing.JComponent

/** How a user's circle is ringed: not at all, as followed, or as in full sync. */
enum class CWMCoolUserWidgetStroke { None, Follow, FullSync }

/** The user's state in the call, drawn as a dot on their circle. */
enum class TelephonyState { ScreenSharingOn, CamOn, MicOn, MicOff }

/** A user's circle: their initial on their colour, a ring for following and a dot for their call state. */
class CWMCoolUserWidget(var text: String) : JComponent() {
  var stroke: CWMCoolUserWidgetStroke = CWMCoolUserWidgetStroke.None
  var telephonyState: TelephonyState? = null
    set(value) {
      field = value
      repaint()
    }

  override fun getPreferredSize(): Dimension = Dimension(SIZE, SIZE)

  override fun paintComponent(g: Graphics) {
    val g2 = g.create() as Graphics2D
    try {
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      g2.color = background
      g2.fillOval(2, 2, width - 4, height - 4)
      if (stroke != CWMCoolUserWidgetStroke.None) {
        g2.stroke = BasicStroke(if (stroke == CWMCoolUserWidgetStroke.FullSync) 2f else 1f)
        g2.drawOval(0, 0, width - 1, height - 1)
      }
      g2.color = foreground
      val metrics = g2.fontMetrics
      g2.drawString(text, (width - metrics.stringWidth(text)) / 2, (height - metrics.height) / 2 + metrics.ascent)
      if (telephonyState != null) g2.fillOval(width - 7, height - 7, 6, 6)
    }
    finally {
      g2.dispose()
    }
  }

  private companion object {
    const val SIZE = 24
  }
}
