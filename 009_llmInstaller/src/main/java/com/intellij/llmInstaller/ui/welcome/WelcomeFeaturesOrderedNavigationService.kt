package com.intellij.llmInstaller.ui.welcome

import com.intellij.llmInstaller.ui.welcome.features.WelcomeFeatureDescriptor
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

/**
 * The features in the order the current page shows them; a feature's index is its place in that order.
 */
@Service(Service.Level.PROJECT)
class WelcomeFeaturesOrderedNavigationService {
  private val features = mutableListOf<WelcomeFeatureDescriptor>()

  @Synchronized
  fun clearFeatures() {
    features.clear()
  }

  /** The feature's index: its first place, as a feature shown twice keeps one index. */
  @Synchronized
  fun addFeature(feature: WelcomeFeatureDescriptor): Int {
    val index = features.indexOf(feature)
    if (index >= 0) return index
    features.add(feature)
    return features.size - 1
  }

  companion object {
    fun getInstance(project: Project): WelcomeFeaturesOrderedNavigationService = project.service()
  }
}
