// Stand-in for the host platform: where the selected item of a list, table or tree is shown.
package com.jetbrains.rd.ui.bindable.views.listControl.utils

import com.intellij.ui.awt.RelativePoint
import java.awt.Component
import java.awt.Dimension
import java.awt.Rectangle
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JTable
import javax.swing.JTree

/** The selected item's place: its component, its top-left point in it and its size. */
class SelectedItemBounds(val component: JComponent, val point: RelativePoint, val dimension: Dimension)

/** The bounds of the selected item, or null where this is no list, table or tree or nothing is selected. */
fun Component.tryGetSelectedItemBounds(): SelectedItemBounds? {
  val bounds: Rectangle = when (this) {
    is JList<*> -> selectedIndex.takeIf { it >= 0 }?.let { getCellBounds(it, it) }
    is JTable -> selectedRow.takeIf { it >= 0 }?.let { getCellRect(it, 0, true) }
    is JTree -> selectionPath?.let { getPathBounds(it) }
    else -> null
  } ?: return null
  val component = this as JComponent
  return SelectedItemBounds(component, RelativePoint(component, bounds.location), bounds.size)
}
