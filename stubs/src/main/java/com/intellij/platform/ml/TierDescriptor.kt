// Stand-in for the host platform: ML API, describes an object of one tier by features.
package com.intellij.platform.ml

import com.intellij.platform.ml.environment.Environment
import com.intellij.platform.ml.feature.Feature
import com.intellij.platform.ml.feature.FeatureDeclaration
import com.intellij.platform.ml.feature.FeatureFilter

interface TierDescriptor {
  val tier: Tier<*>

  val descriptionPolicy: DescriptionPolicy

  /** Every feature that [describe] may give. */
  val descriptionDeclaration: Set<FeatureDeclaration<*>>

  suspend fun describe(environment: Environment, usefulFeaturesFilter: FeatureFilter): Set<Feature>

  abstract class Default(override val tier: Tier<*>) : TierDescriptor {
    override val descriptionPolicy: DescriptionPolicy = DescriptionPolicy(false, false)
  }
}
