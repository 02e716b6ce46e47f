package com.jetbrains.thinclient.guest2

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import java.net.URI

/** Holds the gate through which the client's session with its host passes. */
@Service(Service.Level.APP)
class SessionGateRegistry {
  val gate: SessionGate = SessionGate()

  companion object {
    /** The application's gate. */
    val gate: SessionGate
      get() = service<SessionGateRegistry>().gate
  }
}

/** Open while the client has a session with a host; the session is named by the host's address. */
class SessionGate {
  private val session = MutableStateFlow<URI?>(null)

  val isOpen: Boolean
    get() = session.value != null

  fun open(server: URI) {
    session.value = server
  }

  fun close() {
    session.value = null
  }

  /** The host of the open session, waiting until one opens. */
  suspend fun awaitSession(): URI = session.filterNotNull().first()
}
