/*
 * Holds one connection's settings as a serializable record, with both URIs encoded through
 * UriSerializer.
 */
package com.jetbrains.codeWithMe.connection

import java.net.URI
import kotlinx.serialization.Serializable

/**
 * Decoding requires name, both URIs, capabilities and endpoints; the nullable fields fall back to
 * null when missing.
 */
@Serializable
data class ConnectionConfig(
  val name: String,
  val token: String? = null,
  @Serializable(with = UriSerializer::class)
  val serverUri: URI,
  @Serializable(with = UriSerializer::class)
  val clientUri: URI,
  val auth: AuthInfo? = null,
  val capabilities: Set<Capability>,
  val description: String? = null,
  val endpoints: List<Endpoint>,
  val port: Int? = null,
  val proxy: Address? = null,
)
