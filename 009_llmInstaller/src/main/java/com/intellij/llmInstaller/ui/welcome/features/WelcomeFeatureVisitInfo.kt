package com.intellij.llmInstaller.ui.welcome.features

import com.intellij.ide.util.PropertiesComponent

/**
 * Which feature pages the user has opened, kept in the application's settings by feature id.
 */
object WelcomeFeatureVisitInfo {
  private const val PREFIX = "llmInstaller.welcome.visited."

  fun isVisited(feature: WelcomeFeatureDescriptor): Boolean = PropertiesComponent.getInstance().getBoolean(PREFIX + feature.id)

  fun setVisited(feature: WelcomeFeatureDescriptor) {
    PropertiesComponent.getInstance().setValue(PREFIX + feature.id, true)
  }
}
