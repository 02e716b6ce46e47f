package com.jetbrains.thinclient.connection.settings

/** How the client retries: [retryDelay] milliseconds between tries, [reconnectAttempts] tries (none or fewer: no limit). */
data class ClientConfig(val retryDelay: Long, val reconnectAttempts: Int)

/** The client's connection settings, from the system properties thinclient.retry.delay and thinclient.reconnect.attempts. */
object ClientSettings {
  val config: ClientConfigSource = ClientConfigSource()

  class ClientConfigSource internal constructor() {
    fun current(): ClientConfig =
      ClientConfig(java.lang.Long.getLong("thinclient.retry.delay", 1000), Integer.getInteger("thinclient.reconnect.attempts", 3))
  }
}
