/*
 * On each signal, marks the row model selected if the list selection includes this row, then sends
 * a synthetic click to the component.
 */
package com.jetbrains.rdserver.ui.converters.utils

import com.jetbrains.ide.model.uiautomation.BeTreeGridLine

import javax.swing.JComponent
import javax.swing.ListSelectionModel

class RowSelectionSubscriber(
    private val selectionModel: ListSelectionModel,
    private val row: Int,
    private val rowModel: BeTreeGridLine,
    private val component: JComponent
) : (Unit) -> Unit {

    override fun invoke(it: Unit) {
        // An unselected row is left as it is; this code never sets the flag to false.
        if (selectionModel.isSelectedIndex(row)) {
            rowModel.isSelected.set(true)
        }
        // The click is sent whether or not the row is selected.
        ComponentConverterUtil.sendSyntheticClick(component, 2, null)
    }
}
