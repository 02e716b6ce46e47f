package com.jetbrains.rdserver.lux.util

import java.awt.Component
import javax.swing.JComponent

/** Client property of a component that a client is shown as pixels (a lux view), with all its children. */
const val LUX_DIRECT_TRANSFER: String = "lux.directTransfer"

/** Whether the client is shown this component as pixels: it, or a parent of it, is marked [LUX_DIRECT_TRANSFER]. */
fun Component.isUnderDirectTransfer(): Boolean =
  generateSequence(this) { it.parent }.any { (it as? JComponent)?.getClientProperty(LUX_DIRECT_TRANSFER) == true }
