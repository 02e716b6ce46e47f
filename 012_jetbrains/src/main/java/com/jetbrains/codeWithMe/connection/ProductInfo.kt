/*
 * Holds product build metadata as a serializable record: name, version, client and JRE
 * identifiers, capability modules and optional plugin endpoints, with the later fields defaulting
 * to null.
 */
package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.Serializable

/**
 * clientUrl and jreUrl are still serialized and required, but their ERROR-level deprecation makes
 * any Kotlin reference to them fail to compile.
 */
@Serializable
data class ProductInfo(
  val productName: String,
  val productVersion: String,
  @Deprecated("Do not use, only compatibleClientUrl defines a unique ID for client", level = DeprecationLevel.ERROR)
  val clientUrl: String,
  val jreVersion: String?,
  @Deprecated("Do not use, only compatibleJreUrl defines a unique ID for jre", level = DeprecationLevel.ERROR)
  val jreUrl: String?,
  val modules: Set<Capability>,
  val plugins: List<Endpoint>? = null,
  val clientBuild: String? = null,
  val jreBuild: String? = null
) {
  /**
   * kotlinx.serialization places the generated serializer() accessor on this named companion.
   */
  companion object ProductInfoCompanion
}
