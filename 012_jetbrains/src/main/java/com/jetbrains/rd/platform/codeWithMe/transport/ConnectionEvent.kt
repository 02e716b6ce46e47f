package com.jetbrains.rd.platform.codeWithMe.transport

import com.jetbrains.rd.util.reactive.Property

/** A state of a connection: not (yet) connected, connected, or failed with an error. */
sealed class ConnectionEvent {
  companion object {
    fun isConnected(event: ConnectionEvent?): Boolean = event === Connected
  }
}

object Connected : ConnectionEvent() {
  override fun toString(): String = "Connected"
}

object Disconnected : ConnectionEvent() {
  override fun toString(): String = "Disconnected"
}

class ConnectionFailure(val error: Throwable) : ConnectionEvent() {
  override fun toString(): String = "ConnectionFailure($error)"
}

typealias ConnectionFailed = ConnectionFailure

/** The connection state of a transport; it starts disconnected. */
open class ConnectionProperty : Property<ConnectionEvent>(Disconnected) {
  fun update(event: ConnectionEvent) = set(event)

  fun fail(failure: ConnectionFailure) = set(failure)
}

typealias ConnectionStateProperty = ConnectionProperty
