// Stand-in for the host platform: ML API, finds feature declarations in a value of a given type.
package com.intellij.platform.ml.impl

import com.intellij.platform.ml.feature.FeatureDeclaration
import kotlin.reflect.KClass

fun interface FeatureDeclarationsExtractor {
  /** The declarations the value holds, or null when this extractor does not take values of the type. */
  fun extract(type: KClass<*>, value: Any?): Collection<FeatureDeclaration<*>>?

  companion object {
    /** A value that is a declaration. */
    val ofProperty: FeatureDeclarationsExtractor = FeatureDeclarationsExtractor { type, value ->
      if (FeatureDeclaration::class.java.isAssignableFrom(type.java)) listOf(value as FeatureDeclaration<*>) else null
    }

    /** An iterable whose elements are all declarations. */
    val ofIterable: FeatureDeclarationsExtractor = FeatureDeclarationsExtractor { type, value ->
      if (Iterable::class.java.isAssignableFrom(type.java)) (value as Iterable<*>).declarationsOrNull() else null
    }

    /** A map whose values are all declarations. */
    val ofMapValues: FeatureDeclarationsExtractor = FeatureDeclarationsExtractor { type, value ->
      if (Map::class.java.isAssignableFrom(type.java)) (value as Map<*, *>).values.declarationsOrNull() else null
    }

    private fun Iterable<*>.declarationsOrNull(): List<FeatureDeclaration<*>>? =
      takeIf { all { it is FeatureDeclaration<*> } }?.map { it as FeatureDeclaration<*> }
  }
}
