package com.jetbrains.rdserver.ui.popup.settings

import com.intellij.util.Consumer
import com.intellij.util.Function
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.DialogResult
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import java.awt.Font
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JTable
import javax.swing.JTree
import javax.swing.event.ListSelectionListener

/**
 * A list, table or tree to choose from, shown to the client as rows. The user's selection goes to the
 * item-selected callback; when the popup ends with OK, the selected items go to the chosen callbacks.
 */
class BeListPopupContentProvider<T> private constructor(private val component: JComponent) : BePopupContentProvider {
  constructor(table: JTable) : this(table as JComponent)
  constructor(list: JList<T>) : this(list as JComponent)
  constructor(tree: JTree) : this(tree as JComponent)

  var itemChosenCallBack: Consumer<in T>? = null
  var itemsChosenCallBack: Consumer<in MutableSet<out T>>? = null
  var itemChosenRunnable: Runnable? = null
  var itemSelectedCallback: Consumer<in T>? = null
  var namerForFiltering: Function<in T, String>? = null
  var filterAlwaysVisible: Boolean = false
  var autoSelectIfEmpty: Boolean = false
  var autoselectOnMove: Boolean = true
  var closeOnEnter: Boolean = true
  var shouldScrollToPreselectedValue: Boolean = false
  var font: Font? = null
  private var finalRunnable: Runnable? = null

  override val initialContent: JComponent get() = component

  /** A chooser takes the keyboard focus. */
  override fun modifySettings(settings: BePopupSettings) {
    settings.focusable = true
  }

  override fun setFinalRunnable(runnable: Runnable?) {
    finalRunnable = runnable
  }

  override fun createContentModel(settings: BePopupSettings, lifetime: Lifetime): BeControl {
    font?.let { component.font = it }
    if (component is JList<*>) {
      val listener = ListSelectionListener { e ->
        if (!e.valueIsAdjusting) selectedItems().firstOrNull()?.let { itemSelectedCallback?.consume(it) }
      }
      component.addListSelectionListener(listener)
      lifetime.onTermination { component.removeListSelectionListener(listener) }
    }
    return component.toBeModel(TrackOptions(settings.session), lifetime)
  }

  override fun onResult(result: DialogResult) {
    if (result == DialogResult.OK) {
      val chosen = selectedItems()
      chosen.firstOrNull()?.let { itemChosenCallBack?.consume(it) }
      itemsChosenCallBack?.consume(chosen.toMutableSet())
      itemChosenRunnable?.run()
    }
    finalRunnable?.run()
  }

  @Suppress("UNCHECKED_CAST")
  private fun selectedItems(): List<T> = when (component) {
    is JList<*> -> component.selectedValuesList as List<T>
    is JTable -> component.selectedRows.map { component.model.getValueAt(component.convertRowIndexToModel(it), 0) as T }
    is JTree -> component.selectionPaths.orEmpty().map { it.lastPathComponent as T }
    else -> emptyList()
  }
}
