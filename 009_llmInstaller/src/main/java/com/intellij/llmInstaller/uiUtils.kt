package com.intellij.llmInstaller

import com.intellij.ui.dsl.builder.BottomGap
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.Row
import javax.swing.JButton

/** Client property that the look and feel reads to paint a button as the default (filled) one. */
private const val DEFAULT_STYLE_PROPERTY = "JButton.isDefault"

/**
 * A medium gap under the row.
 */
fun Row.mediumSpaceAfter(): Row = bottomGap(BottomGap.MEDIUM)

/**
 * Paints the button as the default one, the main action of its panel.
 */
fun defaultStyle(cell: Cell<JButton>): Cell<JButton> = cell.applyToComponent {
  isDefaultCapable = true
  putClientProperty(DEFAULT_STYLE_PROPERTY, true)
}
