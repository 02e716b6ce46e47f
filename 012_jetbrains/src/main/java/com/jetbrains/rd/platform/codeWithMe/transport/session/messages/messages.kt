package com.jetbrains.rd.platform.codeWithMe.transport.session.messages

import com.jetbrains.codeWithMe.connection.Endpoint
import com.jetbrains.rd.platform.codeWithMe.transport.protocol.frames.Frame

/** Tells the remote side which endpoint a new transport serves. */
class EndpointMessage(val endpoint: Endpoint) : Frame()

object EndpointMessages {
  fun create(endpoint: Endpoint): EndpointMessage = EndpointMessage(endpoint)
}

/** The remote side's answer to an endpoint message: whether the transport may be used. */
class ReadyMessage(private val ready: Boolean) : Frame() {
  fun isReady(): Boolean = ready

  override fun toString(): String = "ReadyMessage(ready=$ready)"
}
