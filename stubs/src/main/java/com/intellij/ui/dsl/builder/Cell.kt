// Stand-in for the host platform: a UI DSL cell, one component of a row.
package com.intellij.ui.dsl.builder

import com.intellij.ui.dsl.gridLayout.UnscaledGaps
import com.intellij.ui.layout.ComponentPredicate
import java.awt.Font
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

class Cell<T : JComponent>(val component: T, private val rowComponent: JPanel) {
  fun align(align: Align): Cell<T> = this

  fun customize(customGaps: UnscaledGaps): Cell<T> = this

  fun gap(rightGap: RightGap): Cell<T> = this

  fun resizableColumn(): Cell<T> = this

  /** Calls the listener each time a button's selection changes. */
  fun onChanged(listener: (component: T) -> Unit): Cell<T> {
    (component as? javax.swing.AbstractButton)?.addItemListener { listener(component) }
    return this
  }

  fun applyToComponent(task: T.() -> Unit): Cell<T> {
    component.task()
    return this
  }

  /** Puts [label] before the component in its row. */
  fun label(label: JLabel, position: LabelPosition = LabelPosition.LEFT): Cell<T> {
    rowComponent.add(label, rowComponent.getComponentZOrder(component))
    label.labelFor = component
    return this
  }

  fun visibleIf(predicate: ComponentPredicate): Cell<T> {
    component.isVisible = predicate()
    predicate.addListener { component.isVisible = it }
    return this
  }
}

fun <T : JComponent> Cell<T>.bold(): Cell<T> = applyToComponent { font = font?.deriveFont(Font.BOLD) }
