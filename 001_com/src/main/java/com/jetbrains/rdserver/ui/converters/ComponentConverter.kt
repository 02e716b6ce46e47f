package com.jetbrains.rdserver.ui.converters

import com.intellij.codeWithMe.ClientId
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.ide.model.uiautomation.BeTreeGrid
import com.jetbrains.ide.model.uiautomation.BeTreeGridLine
import com.jetbrains.rd.ui.bedsl.extensions.UpdateFlag
import com.jetbrains.rd.ui.bindable.ConverterStorage
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.converters.utils.TreeGridConverterUtil
import com.jetbrains.rdserver.ui.converters.utils.TreeGridConverterUtil.toBeSelectionModel
import java.awt.Component
import javax.swing.AbstractButton
import javax.swing.JLabel
import javax.swing.JList
import javax.swing.JTable
import javax.swing.text.JTextComponent

/**
 * The model that shows this component on the client of the options' session.
 *
 * A table or list becomes a tree grid whose rows are converted when the client asks for them; a text component
 * becomes a text box whose value comes from the options' value provider (else its text) and whose changes by the
 * client go to the options' setter; a label or button becomes its text. A component converted on its own (not as a
 * cell, whose renderer is shared by all rows) is kept in the session's [ConverterStorage] while the lifetime lives.
 */
fun Component.toBeModel(
  options: TrackOptions,
  lifetime: Lifetime,
  context: BeConversionContext = options.conversionSettings.conversionContext ?: BeConversionContext.DEFAULT,
): BeControl {
  val model = when (this) {
    is JTable -> {
      val root = BeTreeGridLine(emptyList())
      BeTreeGrid(root, rowCount, selectionModel.toBeSelectionModel()) { row ->
        TreeGridConverterUtil.loadRow(row, this, root, lifetime, options)
      }
    }
    is JList<*> -> {
      @Suppress("UNCHECKED_CAST") val list = this as JList<Any>
      val selectionUpdate = UpdateFlag()
      BeTreeGrid(BeTreeGridLine(emptyList()), model.size, selectionModel.toBeSelectionModel()) { row ->
        TreeGridConverterUtil.loadRow(row, list, selectionUpdate, options, lifetime)
      }
    }
    is JTextComponent -> textBox(options, lifetime)
    is JLabel -> BeLabel(text.orEmpty())
    is AbstractButton -> BeLabel(text.orEmpty())
    else -> BeControl()
  }
  if (context != BeConversionContext.TREE_GRID) {
    ConverterStorage.getInstance(options.session).storeComponent(this, model, lifetime)
  }
  return model
}

private fun JTextComponent.textBox(options: TrackOptions, lifetime: Lifetime): BeTextBox {
  val initial = options.composeValueProvider?.let { it()?.toString() } ?: text.orEmpty()
  val box = BeTextBox(initial)
  val setter = options.setValueProvider ?: return box
  box.text.advise(lifetime) { value ->
    if (value != initial) ClientId.withClientId(options.session.clientId) { setter()(value) }
  }
  return box
}
