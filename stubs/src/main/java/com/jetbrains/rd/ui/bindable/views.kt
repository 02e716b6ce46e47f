// Stand-in for the host platform: the Swing view of a control's protocol model.
package com.jetbrains.rd.ui.bindable

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime
import javax.swing.JComponent
import javax.swing.JPanel

/** A view of the model: the stand-in knows no control kinds, so it is a panel with the model's background. */
fun getView(control: BeControl, lifetime: Lifetime): JComponent = JPanel().apply {
  control.background?.let { background = it }
}
