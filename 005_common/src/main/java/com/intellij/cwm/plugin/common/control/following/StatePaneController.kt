package com.intellij.cwm.plugin.common.control.following

import com.intellij.cwm.plugin.common.control.getBackgroundColor
import com.intellij.cwm.plugin.common.users.UserManager
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import javax.swing.BorderFactory
import javax.swing.JComponent

/**
 * Frames the component that a paused follow is about, in the colour of the user it can resume with, while the state
 * is a paused one and the lifetime lives.
 */
internal class StatePaneController(
  private val userManager: UserManager,
  private val state: IPropertyView<State>,
  private val borderThickness: () -> Int,
  private val userForResume: IPropertyView<RdUserModel?>,
) {
  fun start(container: JComponent, lifetime: Lifetime) {
    val user = userForResume.value ?: return
    if (user !in userManager.users) return
    val original = container.border
    state.advise(lifetime) { value ->
      val paused = value == State.FOLLOWING_STOPPED || value == State.FULL_SYNC_STOPPED
      container.border = if (paused) BorderFactory.createLineBorder(user.getBackgroundColor(), borderThickness()) else original
    }
    lifetime.onTermination { container.border = original }
  }
}
