// Stand-in for the host platform: how the IDE's start and exit look, replaceable by a service.
package com.intellij.platform.ide.core.customization


open class IdeLifecycleUiCustomization {
  /** Whether exiting asks the user first. */
  open val canShowExitConfirmation: Boolean
    get() = true
}
