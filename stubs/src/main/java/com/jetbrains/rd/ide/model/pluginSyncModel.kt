// Stand-in for the host platform: the protocol model of the plugins that the backend and a client keep in step.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.reactive.Signal

class PluginSyncModel {
  /** The client asks the backend to restart. */
  val restartBackend: Signal<Unit> = Signal()
}

val IProtocol.pluginSyncModel: PluginSyncModel get() = getOrCreateExtension(PluginSyncModel::class) { PluginSyncModel() }
