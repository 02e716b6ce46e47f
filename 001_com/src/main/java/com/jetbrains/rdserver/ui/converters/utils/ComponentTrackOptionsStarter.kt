/*
 * Stops editing one table cell, after first adding a listener for that row and column to its
 * editor, so the listener is in place before editing stops.
 */
package com.jetbrains.rdserver.ui.converters.utils

import javax.swing.JTable

class ComponentTrackOptionsStarter(
    private val component: JTable,
    private val row: Int,
    private val column: Int
) : () -> Unit {

    override fun invoke() {
        component
            .getCellEditor(row, column)
            .also { it.addCellEditorListener(RdTableCellEditorListener(row, column, component)) }
            .stopCellEditing()
    }
}
