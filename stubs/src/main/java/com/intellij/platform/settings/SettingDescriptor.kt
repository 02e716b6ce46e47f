// Stand-in for the host platform: the descriptor of one setting, named by its key within a plugin.
package com.intellij.platform.settings

import com.intellij.openapi.extensions.PluginId

class SettingDescriptor<T : Any>(val key: String, val pluginId: PluginId) {
  override fun toString(): String = "${pluginId.idString}.$key"
}
