package com.jetbrains.rdserver.toolWindow

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.extensions.ExtensionPointName

/** How a tool window reaches a client: shown to it, or not supported there. */
enum class BackendToolWindowMode {
  SUPPORTED, UNSUPPORTED;

  val isUnsupported: Boolean get() = this == UNSUPPORTED
}

/** Tells how a tool window reaches a client (an extension); a tool window no provider knows is supported. */
interface BackendToolWindowModeProvider {
  fun getMode(toolWindowId: String, session: ClientProjectSession): BackendToolWindowMode?

  companion object {
    val EP_NAME: ExtensionPointName<BackendToolWindowModeProvider> = ExtensionPointName.create("com.intellij.backendToolWindowModeProvider")

    fun getBackendToolWindowMode(toolWindowId: String, session: ClientProjectSession): BackendToolWindowMode =
      EP_NAME.computeSafeIfAny { it.getMode(toolWindowId, session) } ?: BackendToolWindowMode.SUPPORTED
  }
}
