// Stand-in for the host platform: a controller that the settings of a component manager are read and written through.
package com.intellij.platform.settings

import com.intellij.openapi.components.ComponentManager

interface DelegatedSettingsController {
  /** The controller for a child of the component manager (a project of the application), or null. */
  fun createChild(container: ComponentManager): DelegatedSettingsController? = null
}
