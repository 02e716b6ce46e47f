// Stand-in for the host platform: updates and expands, for one frontend session, actions that the backend owns.
package com.jetbrains.rdclient.actions.cwm

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.impl.PresentationFactory
import com.intellij.openapi.client.ClientAppSession
import java.util.Collections
import java.util.WeakHashMap

/** The stand-in's backend answers no requests, so groups expand as the original does and nothing is pending. */
class FrontendAsyncActionHost private constructor() {
  suspend fun expandActionGroupAsync(
    presentationFactory: PresentationFactory,
    context: DataContext,
    place: String,
    actionId: String,
    isToolbarAction: Boolean,
    original: suspend () -> List<AnAction>,
  ): List<AnAction> = original()

  suspend fun awaitPendingRequests(actionId: String, place: String) {
  }

  companion object {
    private val instances = Collections.synchronizedMap(WeakHashMap<ClientAppSession, FrontendAsyncActionHost>())

    fun getInstance(session: ClientAppSession): FrontendAsyncActionHost =
      instances.getOrPut(session) { FrontendAsyncActionHost() }
  }
}
