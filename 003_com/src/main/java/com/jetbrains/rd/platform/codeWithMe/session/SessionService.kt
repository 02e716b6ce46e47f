package com.jetbrains.rd.platform.codeWithMe.session

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.util.application
import com.jetbrains.rd.platform.codeWithMe.session.state.ExitState
import com.jetbrains.rd.platform.codeWithMe.session.state.RejectedState
import com.jetbrains.rd.platform.codeWithMe.session.state.SessionState
import com.jetbrains.thinclient.guest2.SessionGateRegistry
import kotlinx.coroutines.CoroutineScope
import java.net.URI

/** The guest's session with its host: opened by [connect], its changes told on [SessionStateListener.TOPIC]. */
@Service(Service.Level.APP)
class SessionService(val scope: CoroutineScope) {
  /** The host this client connected to, or null while it never connected to one. */
  @Volatile
  var serverUri: URI? = null
    private set

  fun connect(server: URI) {
    serverUri = server
    service<SessionGateRegistry>().gate.open(server)
  }

  /** Tells the listeners that the session changed; a rejected or ended session closes the gate. */
  fun changeState(state: SessionState) {
    if (state is RejectedState || state is ExitState) {
      service<SessionGateRegistry>().gate.close()
    }
    application.messageBus.syncPublisher(SessionStateListener.TOPIC).stateChanged(state)
  }
}
