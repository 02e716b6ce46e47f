package com.jetbrains.rd.platform.codeWithMe.connection.lobby

import com.jetbrains.rd.platform.codeWithMe.connection.Wire
import com.jetbrains.rd.platform.codeWithMe.connection.remote.transport.TransportInfo

/** A user the lobby server knows, by the subject of their account. */
class LobbyUser(val subject: String)

/** A wire set up through the lobby server, which tells the user at its other end (null for an anonymous one). */
class LobbyWire(transportInfo: TransportInfo?, val user: LobbyUser?) : Wire(transportInfo)
