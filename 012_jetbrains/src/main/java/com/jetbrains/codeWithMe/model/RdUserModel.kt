package com.jetbrains.codeWithMe.model

/** A user of the session as the protocol carries them: their client's id, their name and the index of their colour. */
data class RdUserModel(val userId: RdClientId, val name: String, val colorIndex: Int = 0)

/** A client's id as the protocol carries it. */
data class RdClientId(val clientIdValue: String)
