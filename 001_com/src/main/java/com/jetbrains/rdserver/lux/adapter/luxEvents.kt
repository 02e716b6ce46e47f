package com.jetbrains.rdserver.lux.adapter

import com.intellij.ide.IdeEventQueue
import com.jetbrains.rd.ide.model.LxEvent
import com.jetbrains.rd.ide.model.LxKeyEvent
import java.awt.KeyboardFocusManager
import java.awt.event.KeyEvent
import javax.swing.SwingUtilities

/** Dispatches a client's input event in the window: a key event goes to the window's focus owner (else the window). */
internal fun LuxComponentAdapter.dispatchLxEvent(event: LxEvent) {
  if (event !is LxKeyEvent) return
  val focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner
  val target = focusOwner?.takeIf { SwingUtilities.isDescendingFrom(it, window) } ?: window
  IdeEventQueue.getInstance().dispatchEvent(KeyEvent(target, event.id, event.time, event.modifiers, event.keyCode, event.keyChar))
}
