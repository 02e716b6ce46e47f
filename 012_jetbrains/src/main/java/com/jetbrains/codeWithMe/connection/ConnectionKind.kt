package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.Serializable

/** Whether a connection goes straight to the host or through a relay. */
@Serializable
enum class ConnectionKind { DIRECT, RELAY }
