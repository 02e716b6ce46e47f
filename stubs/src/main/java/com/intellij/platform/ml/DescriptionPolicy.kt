// Stand-in for the host platform: ML API, how strictly a descriptor's output must match its declaration.
package com.intellij.platform.ml

data class DescriptionPolicy(val allowUndeclaredFeatures: Boolean, val fillMissingWithNull: Boolean)
