// Stand-in for the host platform: ML API, tells which declared features are wanted.
package com.intellij.platform.ml.feature

fun interface FeatureFilter {
  fun accept(declaration: FeatureDeclaration<*>): Boolean
}
