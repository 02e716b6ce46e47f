// Stand-in for the host platform: the protocol model of a hint the backend shows on a client.
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Signal
import java.util.EnumSet

enum class BeHintDisplayFlags {
  HideByEscape, HideByAnyKey, HideByLookupItemChange, HideByTextChange, HideByOtherHint, HideByScrolling,
  HideIfOutOfEditor, UpdateByScrolling, HideByMouseover, DontConsumeEscape, HideByCaretMove
}

data class BeHintSettings(val displayFlags: EnumSet<BeHintDisplayFlags>, val timeout: Int)

class BeHint(val content: BeControl, val settings: BeHintSettings) {
  /** Where the hint shows, once the backend tells. */
  val context: OptProperty<BePopupPositionContext> = OptProperty()

  /** Fired by the backend to hide the hint. */
  val onHidden: Signal<Unit> = Signal()
}
