package com.jetbrains.rd.platform.codeWithMe.transport.creators.pages

import com.jetbrains.codeWithMe.connection.Endpoint
import com.jetbrains.rd.platform.codeWithMe.transport.protocol.FrameProtocol
import com.jetbrains.rd.platform.codeWithMe.transport.protocol.frames.Frame

/** A transport that a creator has set up, with the protocol that runs over it. */
interface Page {
  val name: String

  val protocol: FrameProtocol

  /** The endpoint this transport serves, announced to the remote side when the transport is registered. */
  fun endpoint(): Endpoint

  fun transport(): FrameProtocol = protocol

  /** The remote side's first answer over this transport. */
  suspend fun awaitTransport(): Frame? = protocol.receive()

  companion object {
    /** Set once a transport was connected while the bundle carries its marker. */
    @Volatile
    var marker: String? = null
      private set

    fun setMarker(value: String) {
      marker = value
    }
  }
}
