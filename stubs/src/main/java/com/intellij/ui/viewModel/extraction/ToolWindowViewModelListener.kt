// Stand-in for the host platform: hears that the tool windows shown to clients changed, on the project's bus.
package com.intellij.ui.viewModel.extraction

import com.intellij.util.messages.Topic

interface ToolWindowViewModelListener {
  fun toolWindowsChanged()

  companion object {
    @JvmField
    val TOPIC: Topic<ToolWindowViewModelListener> = Topic("tool window view models", ToolWindowViewModelListener::class.java)
  }
}
