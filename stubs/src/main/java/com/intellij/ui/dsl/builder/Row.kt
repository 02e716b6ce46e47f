// Stand-in for the host platform: a UI DSL row, its cells side by side in a real Swing panel.
package com.intellij.ui.dsl.builder

import com.intellij.ui.dsl.gridLayout.UnscaledGapsY
import com.intellij.ui.layout.ComponentPredicate
import java.awt.event.ActionEvent
import javax.swing.BoxLayout
import javax.swing.Icon
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JEditorPane
import javax.swing.JLabel
import javax.swing.JPanel

class Row {
  val component: JPanel = JPanel().apply { layout = BoxLayout(this, BoxLayout.X_AXIS) }

  fun <T : JComponent> cell(component: T): Cell<T> {
    this.component.add(component)
    return Cell(component, this.component)
  }

  fun label(text: String): Cell<JLabel> = cell(JLabel(text))

  fun icon(icon: Icon): Cell<JLabel> = cell(JLabel(icon))

  /** Text that may hold HTML. */
  fun text(text: String): Cell<JEditorPane> = cell(htmlPane(text))

  fun comment(comment: String): Cell<JEditorPane> = cell(htmlPane(comment))

  fun button(text: String, actionListener: (event: ActionEvent) -> Unit): Cell<JButton> =
    cell(JButton(text).apply { addActionListener { actionListener(it) } })

  fun checkBox(text: String): Cell<com.intellij.ui.components.JBCheckBox> = cell(com.intellij.ui.components.JBCheckBox(text))

  /** A help mark whose tooltip is the description. */
  fun contextHelp(description: String, title: String? = null): Cell<JLabel> =
    cell(JLabel("?").apply { toolTipText = if (title == null) description else "$title: $description" })

  fun placeholder(): Placeholder = Placeholder().also { component.add(it.panel) }

  fun panel(init: Panel.() -> Unit): Panel {
    val panel = Panel(JPanel())
    panel.init()
    component.add(panel.component)
    return panel
  }

  fun visible(isVisible: Boolean): Row {
    component.isVisible = isVisible
    return this
  }

  fun visibleIf(predicate: ComponentPredicate): Row {
    visible(predicate())
    predicate.addListener { visible(it) }
    return this
  }

  fun customize(customRowGaps: UnscaledGapsY): Row = this

  fun bottomGap(bottomGap: BottomGap): Row = this

  fun resizableRow(): Row = this

  private fun htmlPane(text: String) = JEditorPane("text/html", text).apply {
    isEditable = false
    isOpaque = false
  }
}
