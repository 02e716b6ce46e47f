package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.Serializable

/** A named endpoint of a connection or a plugin, with its address. */
@Serializable
data class Endpoint(val name: String, val address: Address)
