// Stand-in for the host platform: Kotlin shortcuts on AWT geometry.
package com.intellij.ui.util

import java.awt.Insets

/** Left plus right. */
val Insets.width: Int
  get() = left + right
