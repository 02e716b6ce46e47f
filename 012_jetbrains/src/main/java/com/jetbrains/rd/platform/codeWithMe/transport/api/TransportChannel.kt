package com.jetbrains.rd.platform.codeWithMe.transport.api

/** A named channel that carries the data of a session over a transport. */
interface TransportChannel {
  val name: String
}
