// Stand-in for the host platform: usage statistics of the IDE's life; the stand-in records nothing.
package com.intellij.featureStatistics.fusCollectors

object LifecycleUsageTriggerCollector {
  @JvmStatic
  fun onIdeStart() {
  }
}
