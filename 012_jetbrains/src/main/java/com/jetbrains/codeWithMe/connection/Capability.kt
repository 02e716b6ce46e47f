package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.Serializable

/** A named capability, module or permission; written as its name. */
@Serializable
@JvmInline
value class Capability(val name: String)
