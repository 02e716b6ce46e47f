/*
 * Decides whether the IDE may show an exit confirmation, using a process-wide split-mode flag
 * whose state is read and changed through the companion's static accessors.
 */
package com.jetbrains.rdserver.ide

import com.intellij.idea.AppMode
import com.intellij.platform.ide.core.customization.IdeLifecycleUiCustomization

internal class BackendSplitIdeLifecycleUiCustomization : IdeLifecycleUiCustomization() {

  override val canShowExitConfirmation: Boolean
    get() = if (isNotSplitMode()) AppMode.isRemoteDevHost().not() else AppMode.isRemoteDevHost()

  companion object {
    init {
      if (isSplitMode()) setSplitMode(true)
    }

    private var splitMode = false

    @JvmStatic
    fun setSplitMode(value: Boolean) {
      splitMode = value
    }

    @JvmStatic
    fun isSplitMode(): Boolean {
      return splitMode
    }

    @JvmStatic
    fun isNotSplitMode(): Boolean {
      return isSplitMode().not()
    }
  }
}
