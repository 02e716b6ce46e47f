/*
 * Holds one connection entry as an immutable serializable record, with five required fields and
 * optional extras that default to null or false.
 */
package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.Serializable

/**
 * The generated serializer requires name, key, kind and both addresses when decoding. Any other
 * property may be absent and then takes its default. Address, Callback, Capability and
 * ConnectionKind must be serializable too.
 */
@Serializable
data class ConnectionInfo2 (
  val name: String,
  val key: String,
  val kind: ConnectionKind,
  val description: String? = null,
  val url: String? = null,
  val primaryAddress: Address,
  val secondaryAddress: Address,
  val enabled: Boolean = false,
  val addresses: List<Address>? = null,
  val fallback: Address? = null,
  val callback: Callback? = null,
  val tags: Set<Capability>? = null,
  val forced: Boolean? = null,
  val sessionId: String? = null,
  val options: Map<String,String>? = null,
  val label: String? = null,
  val secure: Boolean? = null
)
