package com.jetbrains.rdserver.ui

import com.intellij.openapi.client.ClientAppSession
import com.intellij.ui.awt.RelativePoint
import com.jetbrains.ide.model.uiautomation.UIElementId
import com.jetbrains.rd.ide.model.BeComponentAnchor
import com.jetbrains.rd.ide.model.BePopupPositionComponentContext
import com.jetbrains.rd.ide.model.BePopupPositionContext
import com.jetbrains.rd.ide.model.BePopupPositionScreenPointContext
import com.jetbrains.rd.ide.model.BePopupRelativePoint
import com.jetbrains.rd.ui.bindable.ConverterStorage
import java.awt.Dimension
import java.awt.Point

object BeBackendContextProvider {
  /**
   * Where on the client a popup of the size goes for a point relative to a component: at the component's top left
   * if the client shows the component, else at the point on the screen if the component is on the backend's screen;
   * null if neither.
   */
  fun getPointContext(session: ClientAppSession, point: RelativePoint, size: Dimension): BePopupPositionContext? {
    val component = point.component
    ConverterStorage.getComponentId(component, session)?.let { id ->
      return BePopupPositionComponentContext(BePopupRelativePoint(UIElementId(id.toString()), BeComponentAnchor.TOP_LEFT, BeComponentAnchor.TOP_LEFT))
    }
    if (!component.isShowing) return null
    val screen = Point(point.point).also { javax.swing.SwingUtilities.convertPointToScreen(it, component) }
    return BePopupPositionScreenPointContext(screen.x, screen.y)
  }
}
