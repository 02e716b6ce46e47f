/*
 * Turns rows of a Swing JTable or JList into BeTreeGridLine models and keeps selection in step in
 * both directions. Each table cell becomes either a focus-tracked editor control, whose value
 * writes go back to the table through invokeLater, or a converted renderer component that may
 * carry its own background color. A client signal on a row selects that row in the Swing selection
 * model and requests focus. For lists, changes to the row's isSelected add or remove the element's
 * index under the selectionUpdate lock.
 */
package com.jetbrains.rdserver.ui.converters.utils

import com.intellij.codeWithMe.ClientId
import com.intellij.ui.ExpandedItemListCellRendererWrapper
import com.intellij.util.ui.UIUtil
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeTreeGridLine
import com.jetbrains.ide.model.uiautomation.BeTreeSelection
import com.jetbrains.rd.ui.bedsl.dsl.withColor
import com.jetbrains.rd.ui.bedsl.extensions.UpdateFlag
import com.jetbrains.rd.ui.bedsl.extensions.extend
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.whenTrue
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import java.awt.Component
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JTable
import javax.swing.ListCellRenderer
import javax.swing.ListSelectionModel
import javax.swing.SwingUtilities

object TreeGridConverterUtil {

  /**
   * Key under which a list row carries its element object, attached only when the element is
   * non-null.
   */
  const val LIST_ROW_DATA = "LIST_ROW_DATA"

  internal fun loadRow(row: Int, component: JTable, root: BeTreeGridLine, lifetime: Lifetime, treeGridTrackOptions: TrackOptions,
              customConvert: ((Component, Any?, Int)-> BeControl?)? = null): BeTreeGridLine {
    val columnsCount = component.columnCount

    val controls: List<BeControl?> = (0 until columnsCount).mapIndexed { column, _ ->
      val model = component.model

      val value = model.getValueAt(row, column)

      // Only cells the model reports as editable get an editor component; every other cell goes
      // through the renderer branch.
      val editorComponent: Component? = if (model.isCellEditable(row, column)) {
        component
          .getCellEditor(row, column)
          .getTableCellEditorComponent(component, value, false, row, column)
      }
      else null

      if (editorComponent != null) {
        // The value is read lazily from the model on each compose, and writes are deferred to the
        // Swing event thread.
        editorComponent.toBeModel(TrackOptions(
          treeGridTrackOptions.session,
          trackFocus = true,
          composeValueProvider = { model.getValueAt(row, column) },
          setValueProvider = {
            { newValue: Any? ->
              SwingUtilities.invokeLater {
                component.setValueAt(newValue, row, column)
              }
            }
          }
        ), lifetime)
      }
      else {
        val renderer = component.getCellRenderer(row, column)
        // The cell is rendered with isSelected false and hasFocus true, so the table's selection
        // colouring is not part of the captured component.
        val cellComponent = renderer.getTableCellRendererComponent(component, value, false, true, row, column)

        // customConvert is tried first; a null result falls back to the default conversion.
        return@mapIndexed customConvert?.invoke(cellComponent!!, value, column) ?: convertCellComponent(cellComponent!!, treeGridTrackOptions, lifetime, component)
      }
    }

    return getBeTreeGridLine(controls, lifetime, root, component, row)
  }

  private fun subscribeRow(rowModel: BeTreeGridLine, lifetime: Lifetime, component: JComponent, selectionModel: ListSelectionModel, row: Int) {

    // The row index is captured once, so the signal always selects the row position the line was
    // built for.
    rowModel.signal.advise(lifetime) {
      // A signal from the client makes this row the selected one
      selectionModel.setSelectionInterval(row, row)
      rowModel.isSelected.set(true)
      component.requestFocusInWindow()
    }
  }

  private fun convertCellComponent(cellComponent: Component, treeGridTrackOptions: TrackOptions, lifetime: Lifetime, component: JComponent): BeControl {
    val model = cellComponent.toBeModel(TrackOptions(treeGridTrackOptions.session, false,
                                                     trackFocus = false,
                                                     forceComponentId = treeGridTrackOptions.conversionSettings.forceComponentId,
                                                     componentId = treeGridTrackOptions.conversionSettings.componentId,
                                                     conversionContext = treeGridTrackOptions.conversionSettings.conversionContext), lifetime, BeConversionContext.TREE_GRID)

    // The color is applied only when the cell's background differs from the host's, was set
    // explicitly, is not the focused selection background, and the cell is opaque. For example, an
    // opaque cell set to red on a white table is tinted red, while a transparent one is not.
    if (cellComponent.background != component.background && cellComponent.isBackgroundSet && cellComponent.background != UIUtil.getListSelectionBackground(true)) {
      if (cellComponent.isOpaque) {
        return model.withColor(cellComponent.background)
      }
    }

    return model
  }

  /**
   * Null controls are dropped, so a line can hold fewer controls than the table has columns.
   */
  private fun getBeTreeGridLine(controls: List<BeControl?>, lifetime: Lifetime, root: BeTreeGridLine, component: JTable, selectedRow: Int): BeTreeGridLine = BeTreeGridLine(controls.filterNotNull()).apply {
    isSelected.whenTrue(lifetime) {
      // Selecting any line other than root clears root's selection.
      if (this != root) {
        root.isSelected.set(false)
      }
      component.requestFocusInWindow()
    }

    subscribeRow(this, lifetime, component, component.selectionModel, selectedRow)
  }

  internal fun loadRow(row: Int, component: JList<Any>, selectionUpdate: UpdateFlag, treeGridTrackOptions: TrackOptions, lifetime: Lifetime): BeTreeGridLine {
    // Render the row in the context of the session's client
    return ClientId.withClientId(treeGridTrackOptions.session.clientId) {
      val elementObject = component.model.getElementAt(row)

      // When the renderer is an ExpandedItemListCellRendererWrapper, the wrapped renderer is used
      // instead.
      val listRenderer: ListCellRenderer<Any> = ((if (component.cellRenderer is ExpandedItemListCellRendererWrapper<*>) (component.cellRenderer as ExpandedItemListCellRendererWrapper<*>).wrappee else null) ?: component.cellRenderer) as ListCellRenderer<Any>

      val cellComponent = listRenderer.getListCellRendererComponent(component, elementObject, row, false, true)

      val model = listOf(
        convertCellComponent(cellComponent!!, treeGridTrackOptions, lifetime, component)
      )

      BeTreeGridLine(model).also {
        if (elementObject != null) {
          it.extend(LIST_ROW_DATA) { elementObject }
        }

        // The initial selected state is taken from the list's current selection.
        component.selectedValuesList.contains(elementObject)
          .also { selected ->
            it.isSelected.set(selected)
          }

        it.isSelected.advise(lifetime) { newValue ->
          selectionUpdate.lock {
            // The index is looked up by equality on every change rather than taken from row, so it
            // follows the element if the list changes. The first equal element wins, and -1 means
            // the element is gone.
            val index = (0 until component.model.size).firstOrNull { i -> component.model.getElementAt(i) == elementObject } ?: -1
            when {
              index < 0 -> Unit
              // Setting true on an element that is already selected changes nothing.
              newValue && !component.selectedValuesList.contains(elementObject) -> component.addSelectionInterval(index, index)
              !newValue -> component.removeSelectionInterval(index, index)
            }
          }
        }

        subscribeRow(it, lifetime, component, component.selectionModel, row)
      }
    }
  }

  /**
   * SINGLE_SELECTION maps to Single; both interval modes map to Multi.
   */
  fun ListSelectionModel.toBeSelectionModel(): BeTreeSelection {
    return when (selectionMode) {
      ListSelectionModel.SINGLE_SELECTION -> BeTreeSelection.Single
      else -> BeTreeSelection.Multi
    }
  }
}
