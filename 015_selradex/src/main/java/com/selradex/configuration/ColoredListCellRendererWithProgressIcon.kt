package com.selradex.configuration

import com.intellij.ui.ColoredListCellRenderer
import com.intellij.ui.SimpleTextAttributes
import com.intellij.util.ui.AsyncProcessIcon
import com.selradex.i18n.GoBundle
import java.awt.Component
import javax.swing.JList

/** A renderer whose combo box field says that items are loading while the spinner runs and nothing is chosen. */
abstract class ColoredListCellRendererWithProgressIcon<T>(private val icon: AsyncProcessIcon) : ColoredListCellRenderer<T>() {
  override fun getListCellRendererComponent(list: JList<out T>, value: T?, index: Int, selected: Boolean, hasFocus: Boolean): Component {
    val component = super.getListCellRendererComponent(list, value, index, selected, hasFocus)
    if (index == -1 && value == null && icon.isRunning) append(GoBundle.message("go.settings.sdk.download.dialog.loading"), SimpleTextAttributes.REGULAR_ATTRIBUTES)
    return component
  }
}
