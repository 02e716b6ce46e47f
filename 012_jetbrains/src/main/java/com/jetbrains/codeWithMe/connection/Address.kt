package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.Serializable

/** Where something is reached: a host address or the location of an archive or launcher. */
@Serializable
data class Address(val url: String)
