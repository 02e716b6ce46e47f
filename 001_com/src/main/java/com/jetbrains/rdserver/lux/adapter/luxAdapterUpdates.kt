package com.jetbrains.rdserver.lux.adapter

import com.jetbrains.rdserver.lux.services.LuxHostService
import java.awt.Component
import javax.swing.SwingUtilities

/** Records where the window takes text input now: the focused component's bounds in the window, or none. */
internal fun LuxComponentAdapter.updateInputLocation(component: Component?) {
  val location = component?.let { SwingUtilities.convertRectangle(it.parent, it.bounds, window) }
  LuxHostService.getInstance().setInputLocation(luxId, location)
}
