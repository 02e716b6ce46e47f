package com.jetbrains.rd.platform.codeWithMe.transport.creators.pages

import com.intellij.openapi.diagnostic.Logger

internal object LogProvider {
  private val logger = Logger.getInstance(TransportCreatorRegistry::class.java)

  fun logger(): Logger = logger
}

/** Logs the end of a connect attempt's lifetime. */
internal class LifetimeCleanup(private val title: String) : () -> Unit {
  override fun invoke() {
    LogProvider.logger().info("$title: lifetime terminated")
  }
}
