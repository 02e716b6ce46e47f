// Stand-in for the host platform: ML API, the type of a feature's value.
package com.intellij.platform.ml.feature

sealed class FeatureValueType<T> {
  object INT : FeatureValueType<Int>()
  object DOUBLE : FeatureValueType<Double>()
  object BOOLEAN : FeatureValueType<Boolean>()
  data class Enum<T : kotlin.Enum<T>>(val enumClass: Class<T>) : FeatureValueType<T>()
}
