// Stand-in for the host platform: ML API, a declared feature with its value.
package com.intellij.platform.ml.feature

data class Feature(val declaration: FeatureDeclaration<*>, val value: Any?)
