package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.Serializable

/** The user a connection authenticates as. */
@Serializable
data class AuthInfo(val user: String)
