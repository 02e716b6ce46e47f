/*
 * Holds the top-level resource folder name that webmPreview puts before the platform prefix.
 */
@file:JvmName("WelcomeFeatureDescriptorKt")

package com.intellij.llmInstaller.ui.welcome.features

const val VIDEO_PATH: String = "video"
