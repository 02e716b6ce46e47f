package com.jetbrains.rd.platform.codeWithMe.transport.protocol

import com.jetbrains.codeWithMe.connection.Endpoint
import com.jetbrains.rd.platform.codeWithMe.transport.protocol.frames.Frame

/** Sends and receives protocol frames over one transport. */
interface FrameProtocol {
  val isConnected: Boolean

  fun send(frame: Frame)

  suspend fun receive(): Frame

  /** The endpoints served over this transport, that a client session is connected with. */
  fun entries(): List<Endpoint>

  /** Tells the protocol that the client session over it has nothing pending. */
  fun onIdle()
}
