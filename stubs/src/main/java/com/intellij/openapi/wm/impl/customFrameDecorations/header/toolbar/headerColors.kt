// Stand-in for the host platform: the colours of the main toolbar's header widgets.
package com.intellij.openapi.wm.impl.customFrameDecorations.header.toolbar

import com.intellij.openapi.actionSystem.ActionButtonComponent
import com.intellij.ui.JBColor
import java.awt.Color
import javax.swing.JComponent

/** The background of a header widget in the pop state: pushed, hovered, or none otherwise. */
fun getHeaderBackgroundColor(component: JComponent, state: Int): Color? = when (state) {
  ActionButtonComponent.PUSHED -> JBColor.namedColor("MainToolbar.Dropdown.pressedBackground", Color.GRAY)
  ActionButtonComponent.POPPED -> JBColor.namedColor("MainToolbar.Dropdown.hoverBackground", Color.LIGHT_GRAY)
  else -> null
}
