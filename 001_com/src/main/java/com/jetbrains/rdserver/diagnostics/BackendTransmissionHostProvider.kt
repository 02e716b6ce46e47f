/*
 * Returns the session's BackendFileTransmissionHost from getInstance on each call and keeps only
 * the session.
 */
package com.jetbrains.rdserver.diagnostics

import com.intellij.openapi.client.ClientAppSession

internal class BackendTransmissionHostProvider(
  private val session: ClientAppSession,
) {
  fun getTransmissionHost(): BackendFileTransmissionHost {
    return BackendFileTransmissionHost.getInstance(session)
  }
}
