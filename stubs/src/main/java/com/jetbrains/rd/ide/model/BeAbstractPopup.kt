// Stand-in for the host platform: the protocol model of a popup shown on a client.
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeControlSize
import com.jetbrains.ide.model.uiautomation.DialogResult
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal

class BeAbstractPopup(val title: String?, val content: BeControl, val context: BePopupPositionContext?) {
  /** How the popup ended, set by the client or the backend. */
  val result: Property<DialogResult?> = Property(null)

  /** The id the popup's window is kept under on the backend, once it has one. */
  val dataId: OptProperty<Int> = OptProperty()

  val loaded: Signal<Unit> = Signal()

  val resize: Signal<BeControlSize> = Signal()

  /** Whether the model is bound to a client's protocol; the stand-in has no protocol to bind it to. */
  val isBound: Boolean get() = false
}
