package com.intellij.llmInstaller.ui.welcome.components

import java.awt.Color
import java.awt.Dimension
import java.awt.Graphics
import javax.swing.AbstractButton
import javax.swing.JComponent
import javax.swing.plaf.basic.BasicButtonUI

/**
 * Paints a [DisclosureButton]: its background colour, the text and icon, and the right icon at the right edge.
 */
class DisclosureButtonUI : BasicButtonUI() {
  override fun paint(g: Graphics, c: JComponent) {
    val button = c as? DisclosureButton
    button?.buttonBackground?.let {
      g.color = it
      g.fillRect(0, 0, c.width, c.height)
    }
    super.paint(g, c)
    button?.rightIcon?.let {
      val insets = c.insets
      it.paintIcon(c, g, c.width - insets.right - it.iconWidth, (c.height - it.iconHeight) / 2)
    }
  }

  override fun getPreferredSize(c: JComponent): Dimension {
    val size = super.getPreferredSize(c)
    val rightIcon = (c as? DisclosureButton)?.rightIcon ?: return size
    return Dimension(size.width + (c as AbstractButton).iconTextGap + rightIcon.iconWidth, maxOf(size.height, rightIcon.iconHeight))
  }

  companion object {
    /** The background of a feature the user has seen already. */
    val SUCCESS_BACKGROUND: Color = Color(0xE6F7E9)
  }
}
