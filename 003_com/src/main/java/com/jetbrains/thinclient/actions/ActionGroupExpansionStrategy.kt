package com.jetbrains.thinclient.actions

import com.intellij.openapi.actionSystem.ActionGroup
import com.jetbrains.rd.actions.ActionProvider
import java.util.Collections
import java.util.WeakHashMap

/**
 * Decides which groups the client leaves to the host to expand: those registered under an id, which the host knows
 * them by. A decision is kept until actions are registered again.
 */
internal class ActionGroupExpansionStrategy {
  private val decisions: MutableMap<ActionGroup, Boolean> = Collections.synchronizedMap(WeakHashMap())

  fun isDelegating(group: ActionGroup): Boolean = decisions.getOrPut(group) { ActionProvider.getId(group) != null }

  /** New registrations can give groups ids, so every group is decided anew. */
  fun afterActionRegistration() {
    decisions.clear()
  }
}
