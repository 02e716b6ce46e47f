// Stand-in for the host platform: the protocol model of a row of a tree or table, with its selection and a client signal.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal

class BeTreeGridLine(val controls: List<BeControl>) : BeControl() {
  val isSelected: Property<Boolean> = Property(false)

  /** Fired by the client when the user picks the row. */
  val signal: Signal<Unit> = Signal()
}
