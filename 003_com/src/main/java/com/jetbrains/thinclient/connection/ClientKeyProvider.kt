package com.jetbrains.thinclient.connection

import java.util.UUID

/** The key that tells this client apart in the fingerprints it leaves with hosts; one per run. */
object ClientKeyProvider {
  private val clientKey: String by lazy { UUID.randomUUID().toString() }

  fun getKey(): String = clientKey
}
