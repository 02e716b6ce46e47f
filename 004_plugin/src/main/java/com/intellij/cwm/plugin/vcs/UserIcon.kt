package com.intellij.cwm.plugin.vcs

import java.awt.Color
import java.awt.Component
import java.awt.Graphics
import java.awt.RenderingHints
import java.awt.Graphics2D
import javax.swing.Icon

/** A user's mark beside the lines they changed: the first letter of their name on a circle of their colour. */
class UserIcon(private val text: String, private val background: Color, private val foreground: Color) : Icon {
  private val initial: String get() = text.take(1).uppercase()

  override fun getIconWidth(): Int = SIZE

  override fun getIconHeight(): Int = SIZE

  override fun paintIcon(c: Component?, g: Graphics, x: Int, y: Int) {
    val g2 = g.create() as Graphics2D
    try {
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      g2.color = background
      g2.fillOval(x, y, SIZE, SIZE)
      g2.color = foreground
      val metrics = g2.fontMetrics
      g2.drawString(initial, x + (SIZE - metrics.stringWidth(initial)) / 2, y + (SIZE - metrics.height) / 2 + metrics.ascent)
    }
    finally {
      g2.dispose()
    }
  }

  companion object {
    private const val SIZE = 14

    /** False: the toggle for guests' change lists shows for the owner only where change lists are on. */
    fun isSimpleToggle(): Boolean = false

    /** Guests' changes go to their own change lists (when the host's setting allows it). */
    fun isSimpleTracker(): Boolean = true
  }
}
