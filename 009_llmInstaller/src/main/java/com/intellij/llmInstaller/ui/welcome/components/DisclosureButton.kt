package com.intellij.llmInstaller.ui.welcome.components

import java.awt.Color
import javax.swing.Icon
import javax.swing.JButton

/**
 * A wide button that opens a page: its text and icon on the left, a second icon on the right, and a background of
 * its own when [buttonBackground] is set.
 */
class DisclosureButton : JButton() {
  private var right: Icon? = null

  val rightIcon: Icon?
    get() = right

  var buttonBackground: Color? = null
    set(value) {
      field = value
      repaint()
    }

  fun setRightIcon(icon: Icon?) {
    right = icon
    revalidate()
    repaint()
  }

  override fun updateUI() {
    setUI(DisclosureButtonUI())
  }
}
