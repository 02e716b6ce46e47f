// Stand-in for the host platform: finds the point on the client that a popup position names.
package com.jetbrains.rd.ui.bindable.views.contextProviders

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.ui.awt.RelativePoint
import com.jetbrains.rd.ide.model.BePopupPositionContext
import com.jetbrains.rd.ide.model.BePopupPositionScreenPointContext
import java.awt.Point

object BeContextProvider {
  /** The point a screen-point position names; null for positions that the stand-in cannot place. */
  fun getPointFromContext(project: Project?, context: BePopupPositionContext, editor: Editor?): RelativePoint? = when (context) {
    is BePopupPositionScreenPointContext -> RelativePoint(Point(context.x, context.y))
    else -> null
  }
}
