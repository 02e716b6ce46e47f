package com.jetbrains.rd.platform.codeWithMe.W

/** The host's product as it tells the client: the key of its descriptor, its paid plugins, its code, build and name. */
class w(
  private val descriptorKey: String = "",
  private val plugins: List<PluginInfo> = emptyList(),
  private val productCode: String = "",
  private val build: String = "",
  private val productName: String = "",
) {
  /** The key the product's descriptor is looked up by. */
  fun Z(): String = descriptorKey

  /** The host's paid plugins. */
  fun C(): List<PluginInfo> = plugins

  fun W(): String = productCode

  fun b(): String = build

  fun i(): String = productName
}

/** A paid plugin of the host: its id, product code, version, name and where the client keeps it. */
class PluginInfo(
  private val id: String,
  private val productCode: String,
  private val version: String,
  private val name: String,
  private val pathOnGuest: String,
) {
  fun F(): String = id

  fun R(): String = productCode

  fun W(): String = version

  fun C(): String = name

  fun i(): String = pathOnGuest
}
