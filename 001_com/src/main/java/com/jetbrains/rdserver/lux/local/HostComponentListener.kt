/*
 * Keeps a local component model in step with its host AWT component. Any move or resize of the
 * component or of one of its ancestors pushes new bounds through the shared listener. A change in
 * showing state updates the model's visibility flag. One instance is registered for all three
 * listener kinds.
 */
package com.jetbrains.rdserver.lux.local

import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rdserver.lux.local.LuxBackendLocalBindingManager.LocalComponentsListener
import java.awt.Component
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import java.awt.event.HierarchyBoundsListener
import java.awt.event.HierarchyEvent
import java.awt.event.HierarchyListener

public class HostComponentListener(
    private val listener: LocalComponentsListener,
    private val hostComponent: Component,
    private val model: LxLocalComponent
) : ComponentAdapter(), HierarchyBoundsListener, HierarchyListener {

  public override fun componentResized(e: ComponentEvent?) {
    listener.updateBounds(hostComponent, model);
  }

  public override fun componentMoved(e: ComponentEvent?) {
    listener.updateBounds(hostComponent, model);
  }

  /**
   * Ancestor moves can shift the component's window position without changing its own bounds, so
   * they also trigger an update.
   */
  public override fun ancestorResized(e: HierarchyEvent?) {
    listener.updateBounds(hostComponent, model)
  }

  public override fun ancestorMoved(e: HierarchyEvent?) {
    listener.updateBounds(hostComponent, model)
  }

  public override fun hierarchyChanged(e: HierarchyEvent) {
    // changeFlags is a bitmask; only the SHOWING_CHANGED bit is tested, so other hierarchy changes
    // are ignored here.
    if ((e.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong()) != 0L) {
      model.visible.set(hostComponent.isShowing)
      // On hiding, only visibility changes and the last bounds stay in the model.
      if (hostComponent.isShowing) {
        listener.updateBounds(hostComponent, model)
      }
    }
  }
}
