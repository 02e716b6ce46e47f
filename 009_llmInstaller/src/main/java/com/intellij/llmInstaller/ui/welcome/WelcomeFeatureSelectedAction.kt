package com.intellij.llmInstaller.ui.welcome

import com.intellij.llmInstaller.ui.welcome.features.WelcomeFeatureDescriptor

/**
 * Opens a feature's page; a null feature (with index -1) opens the page of all features.
 */
fun interface WelcomeFeatureSelectedAction {
  fun onFeatureSelected(featureDescriptor: WelcomeFeatureDescriptor?, index: Int, location: Class<*>, navigationType: NavigationType)
}

/** How the user got to a page: [DIRECT] is a click on its button or link. */
enum class NavigationType { DIRECT }
