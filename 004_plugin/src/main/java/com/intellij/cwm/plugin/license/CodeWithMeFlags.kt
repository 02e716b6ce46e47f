package com.intellij.cwm.plugin.license

import com.intellij.codeWithMe.session.SessionClient
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.delay

/** A project's session as it was set up with the lobby server: its token, and the lobby session's client, if any. */
@Service(Service.Level.PROJECT)
class CodeWithMeFlags {
  /** The session in the lobby: what the host uses to talk to the lobby server about it. */
  class LobbySession(val clientSession: ClientSession?)

  class ClientSession(val sessionClient: SessionClient?)

  @Volatile
  var sessionToken: String? = null

  @Volatile
  var session: LobbySession? = null

  companion object {
    fun getCodeWithMeFlagsOrThrow(project: Project): CodeWithMeFlags = project.service()
  }
}

/**
 * Runs the block until it succeeds, at most [maxAttempts] times; the waits between attempts start at
 * [initialDelayInSeconds] and double. The last failure is thrown.
 */
suspend fun <T> CodeWithMeFlags.Companion.retry(initialDelayInSeconds: Double, maxAttempts: Int, block: suspend () -> T): T {
  require(maxAttempts > 0) { "At least one attempt: $maxAttempts" }
  var delaySeconds = initialDelayInSeconds
  repeat(maxAttempts - 1) {
    try {
      return block()
    }
    catch (e: kotlinx.coroutines.CancellationException) {
      throw e
    }
    catch (e: Exception) {
      delay((delaySeconds * 1000).toLong())
      delaySeconds *= 2
    }
  }
  return block()
}
