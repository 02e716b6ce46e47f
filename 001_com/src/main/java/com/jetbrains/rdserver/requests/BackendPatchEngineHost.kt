package com.jetbrains.rdserver.requests

import com.intellij.openapi.client.ClientAppSession
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

/**
 * A client's patch engine (a per-client service): while another client performs an operation, the changes it makes
 * to documents are gathered into one accumulating session, sent to this client as one patch when the session closes.
 */
class BackendPatchEngineHost(val session: ClientAppSession, val scope: CoroutineScope) {
  val engine: PatchEngine = PatchEngine()

  companion object {
    fun getInstance(session: ClientAppSession): BackendPatchEngineHost =
      session.getService(BackendPatchEngineHost::class.java) ?: error("No patch engine for $session")
  }
}

/** The client's patch engine. */
fun getEngine(session: ClientAppSession): PatchEngine = BackendPatchEngineHost.getInstance(session).engine

/** Gathers document changes into accumulating sessions, one open at a time. */
class PatchEngine {
  @Volatile
  var currentSession: AccumulatingSession? = null
    private set

  /**
   * Opens a session that gathers changes for the operation (its details) of the other client's session; a session
   * still open is closed first.
   */
  fun openAccumulatingSession(force: Boolean, details: String, initiator: ClientAppSession): AccumulatingToken {
    synchronized(this) {
      currentSession?.takeIf { force }?.complete()
      return AccumulatingToken(AccumulatingSession(details, initiator).also { currentSession = it })
    }
  }

  /** Closes the open session, which sends what it gathered. */
  fun closeCurrentSession(details: String) {
    synchronized(this) {
      currentSession?.complete()
      currentSession = null
    }
  }
}

/** What opening an accumulating session gives: the session. */
class AccumulatingToken(val session: AccumulatingSession)

/** Changes gathered for one operation (its details) of a client. */
class AccumulatingSession(val details: String, val initiator: ClientAppSession) {
  private val completed = CompletableDeferred<Unit>()

  internal fun complete() {
    completed.complete(Unit)
  }

  /** Waits until the session is closed. */
  suspend fun awaitCompleted() {
    completed.await()
  }
}
