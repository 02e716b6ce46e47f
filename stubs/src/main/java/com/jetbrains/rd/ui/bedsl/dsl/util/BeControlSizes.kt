// Stand-in for the host platform: the control DSL's sizes.
package com.jetbrains.rd.ui.bedsl.dsl.util

import com.jetbrains.ide.model.uiautomation.BeControlSize
import com.jetbrains.ide.model.uiautomation.BeControlSizeDefault

object BeControlSizes {
  /** The size that lets the client size the control itself. */
  fun getDefaultSize(): BeControlSize = BeControlSizeDefault
}
