// Stand-in for the host platform: UI DSL cells bound to properties.
package com.intellij.ui.dsl.builder

import javax.swing.AbstractButton
import kotlin.reflect.KMutableProperty0

/** The button starts as the property is and keeps it current. */
fun <T : AbstractButton> Cell<T>.bindSelected(prop: KMutableProperty0<Boolean>): Cell<T> {
  component.isSelected = prop.get()
  component.addItemListener { prop.set(component.isSelected) }
  return this
}
