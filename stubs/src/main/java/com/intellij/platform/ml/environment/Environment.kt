// Stand-in for the host platform: ML API, the objects of several tiers that a description looks at.
package com.intellij.platform.ml.environment

import com.intellij.platform.ml.Tier

interface Environment {
  /** The environment's object of the tier; an environment without one throws. */
  fun <T : Any> getInstance(tier: Tier<T>): T
}

operator fun <T : Any> Environment.get(tier: Tier<T>): T = getInstance(tier)
