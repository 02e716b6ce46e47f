package com.intellij.cwm.plugin.common.control

import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.RdUserProperties
import com.jetbrains.rd.util.lifetime.Lifetime
import javax.swing.JComponent

/** A user's circle in the users' toolbar: its view, how it is stroked and the user it shows. */
interface IRdUserCircle {
  val view: JComponent
  var state: Circle.CircleState

  fun getUserModel(): RdUserModel?

  /** Shows the user, and their call state from [userProperties] while [lifetime] lives. */
  fun update(userModel: RdUserModel, project: Project?, userProperties: RdUserProperties?, lifetime: Lifetime?)
}

object Circle {
  /** How the circle's user relates to the local user: not at all, followed, or in full sync. */
  enum class CircleState { NORMAL, FOLLOWED, FULL_SYNC }
}
