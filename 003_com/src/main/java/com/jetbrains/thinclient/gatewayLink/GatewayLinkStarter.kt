package com.jetbrains.thinclient.gatewayLink

import com.intellij.openapi.application.ModernApplicationStarter
import kotlinx.coroutines.coroutineScope

/** `<command> <url> [user name]`: connects the client to the host that the link names. */
class GatewayLinkStarter : ModernApplicationStarter() {
  override suspend fun start(args: List<String>) {
    val url = requireNotNull(args.getOrNull(1)) { "Usage: ${args.firstOrNull()} <url> [user name]" }
    val userName = args.getOrNull(2) ?: System.getProperty("user.name")
    coroutineScope {
      val handler = GatewayLinkHandler(userName, this)
      handler.submit(GatewayLinkHandler.NewConnection(url))
      handler.run()
    }
  }
}
