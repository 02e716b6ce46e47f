package com.jetbrains.codeWithMe.connection

/** How a transport reaches the other side: a direct socket or a relay through a TURN server. */
enum class TransportType(private val presentableName: String) {
  SOCKET("Socket"),
  TURN("TURN relay");

  fun presentableName(): String = presentableName
}
