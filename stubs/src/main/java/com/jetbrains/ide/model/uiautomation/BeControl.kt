// Stand-in for the host platform: the protocol model of a control shown on the client.
package com.jetbrains.ide.model.uiautomation

import java.awt.Color

open class BeControl {
  /** The background the control is shown with, if set. */
  var background: Color? = null

  /** Whether the client lets the user use the control. */
  val enabled: com.jetbrains.rd.util.reactive.Property<Boolean> = com.jetbrains.rd.util.reactive.Property(true)

  /** The tooltip the client shows over the control, if any. */
  val tooltip: com.jetbrains.rd.util.reactive.Property<String?> = com.jetbrains.rd.util.reactive.Property(null)

  /** Extra models attached to this one by name. */
  val extensions: MutableMap<String, Any> = java.util.concurrent.ConcurrentHashMap()
}
