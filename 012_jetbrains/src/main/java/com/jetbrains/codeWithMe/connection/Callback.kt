package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.Serializable

/** An address that is called back, e.g. to fetch a descriptor. */
@Serializable
data class Callback(val url: String)
