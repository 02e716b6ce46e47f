// Stand-in for the host platform: the protocol models of a window shown to a client as pixels (lux).
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableMap

data class LxPoint(val x: Int, val y: Int)

data class LxSize(val width: Int, val height: Int)

data class LxRectangle(val x: Int, val y: Int, val width: Int, val height: Int)

data class LxCursor(val type: Int)

/** A client screen's bounds and scale. */
data class LxGraphicsConfiguration(val bounds: LxRectangle, val scale: Double)

/** An input event the client sends. */
abstract class LxEvent

class LxKeyEvent(val id: Int, val time: Long, val modifiers: Int, val keyCode: Int, val keyChar: Char) : LxEvent()

data class LxLocalComponentId(val id: Int)

/** A part of a lux window that the client shows with a local component instead of pixels. */
abstract class LxLocalComponent {
  val visible: OptProperty<Boolean> = OptProperty()
  val bounds: OptProperty<LxRectangle> = OptProperty()
}

class LxLocalBeControl(val control: BeControl) : LxLocalComponent()

/** A backend window as the client shows it. */
class LxPanel {
  val position: OptProperty<LxPoint> = OptProperty()
  val size: OptProperty<LxSize> = OptProperty()
  val preferredSize: OptProperty<LxSize> = OptProperty()
  val visible: OptProperty<Boolean> = OptProperty()
  val cursor: OptProperty<LxCursor> = OptProperty()
  val graphicsConfiguration: OptProperty<LxGraphicsConfiguration> = OptProperty()
  val events: Signal<LxEvent> = Signal()
  val unprocessedKeyEvents: Signal<LxKeyEvent> = Signal()
  val forceRepaint: RdCall<Unit, Unit> = RdCall()
  val localComponents: ViewableMap<LxLocalComponentId, LxLocalComponent> = ViewableMap()
}
