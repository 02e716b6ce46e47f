// Stand-in for the host platform: the protocol models of where a popup is placed on the client.
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.uiautomation.BePosition
import com.jetbrains.ide.model.uiautomation.UIElementId

enum class BeComponentAnchor { TOP_LEFT, CENTER, BOTTOM_LEFT }

data class BePopupRelativePoint(val componentId: UIElementId, val componentAnchor: BeComponentAnchor, val popupAnchor: BeComponentAnchor)

data class BeEditorAnchor(val line: Int, val column: Int, val leansForward: Boolean)

abstract class BePopupPositionContext

data class BePopupPositionComponentContext(val point: BePopupRelativePoint) : BePopupPositionContext()

class BePopupPositionDataContextContext : BePopupPositionContext()

data class BePopupPositionEditorContext(val textControlId: TextControlId, val position: BePosition? = null) : BePopupPositionContext() {
  val editorId: TextControlId get() = textControlId
}

data class BePopupPositionEditorAnchorContext(val anchor: BeEditorAnchor, val textControlId: TextControlId) : BePopupPositionContext()

data class BePopupPositionScreenPointContext(val x: Int, val y: Int) : BePopupPositionContext()

class BePopupPositionFocusContext : BePopupPositionContext()

data class BePopupPositionActiveWindowContext(val projectId: String) : BePopupPositionContext()
