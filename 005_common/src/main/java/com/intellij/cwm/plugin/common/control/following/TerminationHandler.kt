package com.intellij.cwm.plugin.common.control.following

import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.util.reactive.Property
import javax.swing.JComponent
import javax.swing.Timer

/** Ends a paused follow: drops what watched it, forgets the user to resume with and works the state out anew. */
internal class TerminationHandler(
  private val markedContainer: JComponent,
  private val componentListener: ComponentAncestorListener,
  private val componentTimer: Timer,
  private val service: CodeWithMeEditorMarkService,
  private val userForResume: Property<RdUserModel?>,
) : () -> Unit {
  override fun invoke() {
    markedContainer.removeAncestorListener(componentListener)
    componentTimer.stop()
    userForResume.set(null)
    service.checkState(forceFollowingUpdate = true)
  }
}
