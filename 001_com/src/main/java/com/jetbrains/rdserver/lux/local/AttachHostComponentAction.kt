/*
 * Attaches a host AWT component to its local model when invoked: it seeds the model's visibility
 * and bounds from the component's current state, then registers one shared listener for component,
 * ancestor-bounds and hierarchy events.
 */
package com.jetbrains.rdserver.lux.local

import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rdserver.lux.local.LuxBackendLocalBindingManager.LocalComponentsListener
import java.awt.Component

public class AttachHostComponentAction(
    private val model: LxLocalComponent,
    private val hostComponent: Component,
    private val componentListener: HostComponentListener,
    private val listener: LocalComponentsListener
) : () -> Unit {
  public override fun invoke() {
    // Seeding happens before the listeners are added, so the model reflects any state the
    // component already had.
    model.visible.set(hostComponent.isShowing())
    listener.updateBounds(hostComponent, model)
    hostComponent.addComponentListener(componentListener)
    hostComponent.addHierarchyBoundsListener(componentListener)
    hostComponent.addHierarchyListener(componentListener)
  }
}
