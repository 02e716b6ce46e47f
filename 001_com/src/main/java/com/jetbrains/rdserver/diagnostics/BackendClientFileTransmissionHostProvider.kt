/*
 * Holds a client session and looks up its BackendFileTransmissionHost via getInstance on every
 * call.
 */
package com.jetbrains.rdserver.diagnostics

import com.intellij.openapi.client.ClientAppSession

internal class BackendClientFileTransmissionHostProvider(
  private val session: ClientAppSession
) {
  fun getFileTransmissionHost(): BackendFileTransmissionHost {
    return BackendFileTransmissionHost.getInstance(session)
  }
}
