package com.jetbrains.rdserver.lux.local

import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import javax.swing.JComponent

/** Picks components of a lux window that the client shows with a local component instead of pixels (an extension). */
interface LuxBackendLocalBinder {
  enum class AcceptBehavior { ACCEPT_SKIP_SUBTREE, DO_NOT_ACCEPT }

  /** The component that stands for the bound one in the window, and the model the client shows in its place. */
  class BindingInfo(val hostComponent: JComponent, val model: LxLocalComponent)

  fun accept(component: JComponent, adapter: LuxComponentAdapter): AcceptBehavior

  /** Binds the component while the lifetime lives; null if it cannot be bound. */
  fun bind(lifetime: Lifetime, component: JComponent, adapter: LuxComponentAdapter): BindingInfo?

  companion object {
    val EP_NAME: ExtensionPointName<LuxBackendLocalBinder> = ExtensionPointName("com.jetbrains.rdserver.luxLocalBinder")
  }
}
