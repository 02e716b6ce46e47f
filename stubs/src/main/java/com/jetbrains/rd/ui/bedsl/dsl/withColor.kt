// Stand-in for the host platform: the control DSL's background colour.
package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeControl
import java.awt.Color

/** The control, shown with the background. */
fun <T : BeControl> T.withColor(color: Color): T = apply { background = color }
