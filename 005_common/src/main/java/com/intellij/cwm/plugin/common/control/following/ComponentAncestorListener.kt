package com.intellij.cwm.plugin.common.control.following

import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import javax.swing.event.AncestorEvent
import javax.swing.event.AncestorListener

/** Ends the paused follow when its marked component leaves the window it was shown in. */
internal class ComponentAncestorListener(private val leadSLT: SequentialLifetimes) : AncestorListener {
  override fun ancestorRemoved(event: AncestorEvent) = leadSLT.terminateCurrent()

  override fun ancestorAdded(event: AncestorEvent) = Unit

  override fun ancestorMoved(event: AncestorEvent) = Unit
}
