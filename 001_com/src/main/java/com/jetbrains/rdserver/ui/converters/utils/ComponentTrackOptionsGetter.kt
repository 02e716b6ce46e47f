/*
 * Builds the editor component for one table cell on each call, taking the cell's value from the
 * given model and passing false as the selection flag.
 */
package com.jetbrains.rdserver.ui.converters.utils

import java.awt.Component

import javax.swing.JTable
import javax.swing.table.TableModel

class ComponentTrackOptionsGetter(
    private val tableModel: TableModel,
    private val row: Int,
    private val column: Int,
    private val component: JTable
) : () -> Component {

    override fun invoke(): Component {
        return tableModel.getValueAt(row, column).let { value ->
            component
                .getCellEditor(row, column)
                .getTableCellEditorComponent(component, value, false, row, column)
        }
    }
}
