package com.jetbrains.rd.platform.codeWithMe.transport.socket

import com.jetbrains.rd.platform.codeWithMe.transport.ConnectionEvent
import com.jetbrains.rd.platform.codeWithMe.transport.ConnectionStateProperty
import com.jetbrains.rd.util.reactive.IPropertyView
import java.nio.channels.ByteChannel

/** A transport: a byte channel and the state of its connection. */
interface Transport2 {
  val name: String

  val byteChannel: ByteChannel

  val connected: IPropertyView<ConnectionEvent>
}

/** A transport that sets its connection state itself. */
interface ByteChannelConnection : Transport2 {
  override val connected: ConnectionStateProperty
}

/** Marks a channel or transport that carries one connection. */
interface ConnectionInfo
