package com.jetbrains.rdserver.ui.converters.utils

import java.awt.Point
import java.awt.event.InputEvent
import java.awt.event.MouseEvent
import javax.swing.JComponent

object ComponentConverterUtil {
  /**
   * Plays a left-button click (press, release, click) with the click count on the component, at the point or else
   * at its centre, as if the local user had clicked there; a client's click reaches the component this way.
   */
  fun sendSyntheticClick(component: JComponent, clickCount: Int, point: Point?) {
    val at = point ?: Point(component.width / 2, component.height / 2)
    val now = System.currentTimeMillis()
    // the left button shows in the modifiers: naming the button would ask the mouse's button count, which a
    // backend without a screen does not know
    for (id in intArrayOf(MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED)) {
      component.dispatchEvent(MouseEvent(component, id, now, InputEvent.BUTTON1_DOWN_MASK, at.x, at.y, clickCount, false, MouseEvent.NOBUTTON))
    }
  }
}
