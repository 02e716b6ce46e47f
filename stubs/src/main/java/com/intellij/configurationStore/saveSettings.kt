// Stand-in for the host platform: saves the settings of a component manager.
package com.intellij.configurationStore

import com.intellij.openapi.components.ComponentManager

/** Saves the settings of the application or a project; the stand-in keeps settings in memory only, so nothing is saved. */
suspend fun saveSettings(componentManager: ComponentManager, forceSavingAllSettings: Boolean = false): Boolean = false
