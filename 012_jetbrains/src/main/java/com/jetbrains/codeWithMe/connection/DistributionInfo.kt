package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.Serializable

/**
 * Describes a distribution together with the archives and permissions it needs.
 */
@Serializable
data class DistributionInfo(
  /** Version of the distribution. */
  val version: String,
  /** Os and arch for the distribution. */
  val platform: String,
  val clientArchive: Address? = null,
  val jreArchive: Address? = null,
  val clientUrl: String,
  @Deprecated(
    message = "Do not use, only compatibleClientUrl defines a unique ID for client",
    level = DeprecationLevel.ERROR
  )
  val compatibleClientUrl: String,
  val jreBuild: String?,
  @Deprecated(
    message = "Do not use, only compatibleJreUrl defines a unique ID for jre",
    level = DeprecationLevel.ERROR
  )
  val compatibleJreUrl: String?,
  val jbrArchive: JbrArchive? = null,
  /** External archives the platform depends on. */
  val artifacts: List<Address>,
  val remoteDescriptor: Address? = null,
  val pluginDescriptor: Callback? = null,
  /** Set of permissions for the platform. */
  val permissions: Set<Capability>,
  val signature: String? = null,
  val checksum: String? = null,
  /** Direct link to IDE launcher. */
  val launcher: Address? = null,
  )
