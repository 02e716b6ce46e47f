// Stand-in for the host platform: ML API, a feature's name and value type; declarations are equal when these are.
package com.intellij.platform.ml.feature

data class FeatureDeclaration<T>(val name: String, val type: FeatureValueType<T>, val isNullable: Boolean = false) {
  /** The same declaration, allowing null values. */
  fun nullable(): FeatureDeclaration<T> = copy(isNullable = true)

  fun with(value: T?): Feature {
    require(value != null || isNullable) { "Feature $name does not take null" }
    return Feature(this, value)
  }

  companion object {
    fun int(name: String): FeatureDeclaration<Int> = FeatureDeclaration(name, FeatureValueType.INT)

    fun double(name: String): FeatureDeclaration<Double> = FeatureDeclaration(name, FeatureValueType.DOUBLE)

    fun boolean(name: String): FeatureDeclaration<Boolean> = FeatureDeclaration(name, FeatureValueType.BOOLEAN)
  }
}
