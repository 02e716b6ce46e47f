package com.jetbrains.thinclient.pluginsSync

import com.intellij.util.application
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.ide.model.pluginSyncModel

/** Requests about plugins that the client sends to its host. */
object ThinClientPluginSyncProtocolHelper {
  /** Asks the host to restart; the client then exits too, if asked to. */
  fun requestBackendRestart(protocol: IProtocol, exitApplication: Boolean) {
    protocol.pluginSyncModel.restartBackend.fire(Unit)
    if (exitApplication) application.exit()
  }
}
