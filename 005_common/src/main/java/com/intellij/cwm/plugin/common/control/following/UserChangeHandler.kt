/*
 * Reacts to a change of lead user. When a known lead leaves while a component is marked, it sets a
 * stopped state, remembers that user for resuming, and shows the state pane under a fresh lead
 * lifetime. Terminating that lifetime runs TerminationHandler, and a 5-second timer does so. In
 * other cases it asks the service to recheck its state.
 */
package com.intellij.cwm.plugin.common.control.following

import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.util.Maybe
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.reactive.Property
import javax.swing.Timer

internal class UserChangeHandler(
  private val leadSLT: SequentialLifetimes,
  private val service: CodeWithMeEditorMarkService,
  private val userForResume: Property<RdUserModel?>
) : Function2<Maybe<RdUserModel?>, RdUserModel?, Unit> {

  override fun invoke(previous : Maybe<RdUserModel?>, current : RdUserModel?) {

    // next() ends the lifetime from the previous call, releasing its timer, listeners and pane
    // first.
    val leadLifetime = leadSLT.next()
    val previousLead = previous.asNullable
    // A new lead exists, or there was none before, so a recheck is enough.
    if (current != null || previousLead == null) {
      service.checkState(forceFollowingUpdate = true)
      return
    }

    run leadAdvice@ {
      if (!service.userManager.users.contains(previousLead)) return@leadAdvice
      val markedContainer = service.markedComponent.value ?: return@leadAdvice
      if (service.userManager.followers.contains(previousLead)) {
        service.state.set(State.FULL_SYNC_STOPPED)
      } else {
        service.state.set(State.FOLLOWING_STOPPED)
      }
      userForResume.set(previousLead)

      val componentListener = ComponentAncestorListener(leadSLT)
      markedContainer.addAncestorListener(componentListener)
      
      // After 5000 ms, terminateCurrent ends leadLifetime, triggering the cleanup registered
      // below.
      val componentTimer = Timer(5000) {
        leadSLT.terminateCurrent()
      } 

      leadLifetime.onTermination {
        TerminationHandler(
          markedContainer, 
          componentListener, 
          componentTimer, 
          service, 
          userForResume).invoke()
      }

      service.statePaneController.start(markedContainer, leadLifetime)

      componentTimer.start()
      service.userManager.users.adviseAddRemove(leadLifetime, UsersChangeHandler(previousLead, leadSLT))
      return
    }

    // Reached when the previous lead is no longer a user or nothing is marked.
    service.checkState(forceFollowingUpdate = true)
  }
}
