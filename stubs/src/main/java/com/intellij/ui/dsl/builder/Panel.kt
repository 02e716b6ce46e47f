// Stand-in for the host platform: the UI DSL's panel, rows laid out top to bottom in a real Swing panel.
package com.intellij.ui.dsl.builder

import com.intellij.openapi.ui.DialogPanel
import javax.swing.BoxLayout
import javax.swing.JPanel

/** Builds a panel of the rows that [init] adds. */
fun panel(init: Panel.() -> Unit): DialogPanel {
  val dialogPanel = DialogPanel()
  Panel(dialogPanel).init()
  return dialogPanel
}

class Panel(val component: JPanel) {
  init {
    component.layout = BoxLayout(component, BoxLayout.Y_AXIS)
  }

  fun row(label: String? = null, init: Row.() -> Unit): Row {
    val row = Row()
    if (label != null) row.label(label)
    row.init()
    component.add(row.component)
    return row
  }

  /** The stand-in lays out without gaps, so the configuration changes nothing. */
  fun customizeSpacingConfiguration(spacingConfiguration: SpacingConfiguration, init: Panel.() -> Unit) {
    init()
  }

  fun align(align: Align): Panel = this

  fun customize(customGaps: com.intellij.ui.dsl.gridLayout.UnscaledGaps): Panel = this
}
