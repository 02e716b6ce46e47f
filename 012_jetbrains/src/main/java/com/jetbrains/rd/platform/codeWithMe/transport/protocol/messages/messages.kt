package com.jetbrains.rd.platform.codeWithMe.transport.protocol.messages

import com.jetbrains.rd.platform.codeWithMe.transport.ConnectionStatus
import com.jetbrains.rd.platform.codeWithMe.transport.protocol.frames.Frame

/** A message without content: asks the client for a password, or ends the exchange. */
class EmptyMessage : Frame() {
  override fun toString(): String = "EmptyMessage"
}

/** Tells the client the status of its request, with the password data that goes with it. */
class PasswordMessage(val status: ConnectionStatus, val data: ByteArray) : Frame() {
  override fun size(): Int = data.size

  override fun toString(): String = "PasswordMessage($status, size=${data.size})"
}
