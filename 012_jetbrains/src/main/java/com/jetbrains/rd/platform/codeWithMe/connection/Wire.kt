package com.jetbrains.rd.platform.codeWithMe.connection

import com.jetbrains.rd.platform.codeWithMe.connection.remote.transport.TransportInfo
import com.jetbrains.rd.util.reactive.Property

/** The state of a client's connection. */
interface ConnectionState

/** The connection is up. */
object ActiveConnectionState : ConnectionState

/** The connection has ended. */
object ClosedConnectionState : ConnectionState

/** The wire a client's protocol runs over: how it is carried (null before a transport is set up) and whether it is up. */
open class Wire(val transportInfo: TransportInfo?) {
  val connectionState: Property<ConnectionState> = Property(ActiveConnectionState)
}
