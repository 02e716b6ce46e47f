package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.Serializable

/** A runtime archive of a distribution: its build and where it is downloaded from. */
@Serializable
data class JbrArchive(val build: String, val address: Address)
