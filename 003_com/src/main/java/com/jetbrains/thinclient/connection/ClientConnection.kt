package com.jetbrains.thinclient.connection

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.platform.codeWithMe.W.w
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.connection.errors.ConnectionLostException

/** The client's connection to its host: the session it opens there, and what the host tells of itself over it. */
class ClientConnection(
  val clientLifetime: Lifetime,
  val clientSession: ThinClientSession,
  val connectionInfo: ClientProvider,
) {
  /** The protocol over the session's current transport. */
  val protocol: IProtocol
    get() = clientSession.protocolModel.value ?: throw ConnectionLostException()

  /** How the host runs the session. */
  val sessionInfo: GuestSessionInfo
    get() = protocol.getOrCreateExtension(GuestSessionInfo::class) { GuestSessionInfo() }

  /** The host's product. */
  val productInfo: w
    get() = protocol.getOrCreateExtension(w::class) { w() }
}

/** How the host runs the guest's session: whether under a licence of its product, and the licence server it names. */
class GuestSessionInfo(private val licensed: Boolean = false, private val licenseServerUrl: String = "") {
  /** Whether the session runs under a licence of the host's product. */
  fun C(): Boolean = licensed

  /** The address of the licence server. */
  fun i(): String = licenseServerUrl
}
