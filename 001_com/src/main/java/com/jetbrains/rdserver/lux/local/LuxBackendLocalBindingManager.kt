package com.jetbrains.rdserver.lux.local

import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import java.awt.Component
import java.awt.Container
import javax.swing.JComponent

/** Binds the components of a lux window that the registered binders accept, so the client shows them locally. */
object LuxBackendLocalBindingManager {
  /** Keeps a bound component's model (visibility, bounds in the window) in step with the component. */
  interface LocalComponentsListener {
    val adapter: LuxComponentAdapter

    fun updateBounds(hostComponent: Component, model: LxLocalComponent)
  }

  private class AdapterListener(override val adapter: LuxComponentAdapter) : LocalComponentsListener {
    override fun updateBounds(hostComponent: Component, model: LxLocalComponent) {
      adapter.runOrQueueAfterLayout(UpdateBoundsAction(hostComponent, this, model))
    }
  }

  /** Binds each accepted component of the adapter's window while the lifetime lives; its subtree is not searched. */
  fun bindLocalComponentsIfNeeded(lifetime: Lifetime, adapter: LuxComponentAdapter) {
    val binders = LuxBackendLocalBinder.EP_NAME.extensionList
    if (binders.isEmpty()) return
    val listener = AdapterListener(adapter)
    bindIn(adapter.window, binders, lifetime, listener)
  }

  private fun bindIn(component: Component, binders: List<LuxBackendLocalBinder>, lifetime: Lifetime, listener: AdapterListener) {
    if (component is JComponent) {
      val binder = binders.firstOrNull { it.accept(component, listener.adapter) == LuxBackendLocalBinder.AcceptBehavior.ACCEPT_SKIP_SUBTREE }
      if (binder != null) {
        binder.bind(lifetime, component, listener.adapter)?.let { bind(it, lifetime, listener) }
        return
      }
    }
    if (component is Container) component.components.forEach { bindIn(it, binders, lifetime, listener) }
  }

  private fun bind(info: LuxBackendLocalBinder.BindingInfo, lifetime: Lifetime, listener: AdapterListener) {
    val host = info.hostComponent
    listener.adapter.addLocalComponent(lifetime, info.model)
    val componentListener = HostComponentListener(listener, host, info.model)
    listener.adapter.runOrQueueAfterLayout(AttachHostComponentAction(info.model, host, componentListener, listener))
    lifetime.onTermination {
      host.removeComponentListener(componentListener)
      host.removeHierarchyBoundsListener(componentListener)
      host.removeHierarchyListener(componentListener)
    }
  }
}
