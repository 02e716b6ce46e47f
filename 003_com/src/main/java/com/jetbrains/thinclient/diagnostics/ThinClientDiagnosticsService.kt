package com.jetbrains.thinclient.diagnostics

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.rd.framework.impl.RdCall

/** Asks the host of the project's session for the fingerprints of its sessions, to tell which client logs belong to them. */
@Service(Service.Level.PROJECT)
class ThinClientDiagnosticsService(private val project: Project) {
  /** The call the host answers with its session fingerprints. */
  val fingerprintsCall: RdCall<Unit, HostFingerprints> = RdCall()

  suspend fun getFingerprints(): HostFingerprints = fingerprintsCall.startSuspending(Unit)

  companion object {
    fun getInstance(project: Project): ThinClientDiagnosticsService = project.service()
  }
}

/** The fingerprints of the host's sessions with this client. */
class HostFingerprints(val fingerprints: List<String>)
