// Stand-in for the host platform: the application's inlay hint settings.
package com.intellij.codeInsight.hints

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service

@Service
class InlayHintsSettings {
  @Volatile
  private var enabledGlobally = true

  fun hintsEnabledGlobally(): Boolean = enabledGlobally

  fun setEnabledGlobally(enabled: Boolean) {
    enabledGlobally = enabled
  }

  companion object {
    @JvmStatic
    fun instance(): InlayHintsSettings = service<InlayHintsSettings>()
  }
}
