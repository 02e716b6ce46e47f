/*
 * Publishes the host component's rectangle to the model, with its location expressed in the
 * coordinates of the adapter's window.
 */
package com.jetbrains.rdserver.lux.local

import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rd.platform.codeWithMe.lux.toLx
import com.jetbrains.rdserver.lux.local.LuxBackendLocalBindingManager.LocalComponentsListener
import java.awt.Component
import javax.swing.SwingUtilities

public class UpdateBoundsAction(
    private val hostComponent: Component,
    private val listener: LocalComponentsListener,
    private val model: LxLocalComponent
) : () -> Unit {
  public override fun invoke() {
    val bounds = hostComponent.getBounds()
    // Converting origin (0,0) gives the window position: a component at (10,5) in a panel at
    // (100,50) in the window yields (110,55).
    val point = SwingUtilities.convertPoint(hostComponent, /* x = */ 0, /* y = */ 0, /* destination = */ listener.adapter.window as Component)
    // Only the location is replaced; width and height stay as getBounds returned them.
    bounds.setLocation(point)
    model.bounds.set(bounds.toLx())
  }
}
