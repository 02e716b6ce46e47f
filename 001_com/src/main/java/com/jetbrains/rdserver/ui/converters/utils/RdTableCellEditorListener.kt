package com.jetbrains.rdserver.ui.converters.utils

import javax.swing.CellEditor
import javax.swing.JTable
import javax.swing.event.CellEditorListener
import javax.swing.event.ChangeEvent

/**
 * Ends an edit of a table cell that a client made through the cell's editor (the table itself was not editing it):
 * a stopped edit puts the editor's value into the cell; either way the listener then leaves the editor.
 */
class RdTableCellEditorListener(
  private val row: Int,
  private val column: Int,
  private val table: JTable,
) : CellEditorListener {
  override fun editingStopped(e: ChangeEvent) {
    val editor = e.source as CellEditor
    editor.removeCellEditorListener(this)
    table.setValueAt(editor.cellEditorValue, row, column)
  }

  override fun editingCanceled(e: ChangeEvent) {
    (e.source as CellEditor).removeCellEditorListener(this)
  }
}
