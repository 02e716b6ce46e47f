// Stand-in for the host platform: a UI DSL cell whose component is set later.
package com.intellij.ui.dsl.builder

import java.awt.BorderLayout
import javax.swing.JComponent
import javax.swing.JPanel

class Placeholder {
  /** The Swing panel that shows [component]. */
  val panel: JPanel = JPanel(BorderLayout())

  var component: JComponent? = null
    set(value) {
      field = value
      panel.removeAll()
      if (value != null) panel.add(value, BorderLayout.CENTER)
      panel.revalidate()
    }

  fun align(align: Align): Placeholder = this
}
