// Stand-in for the host platform: one setting changed on the other side, named by its plugin and key.
package com.jetbrains.rd.ide.model

data class SettingChangeModel(val pluginId: String, val key: String, val value: String?)
