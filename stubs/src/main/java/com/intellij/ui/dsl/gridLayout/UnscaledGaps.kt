// Stand-in for the host platform: gaps around a UI DSL cell, in unscaled pixels.
package com.intellij.ui.dsl.gridLayout

data class UnscaledGaps(val top: Int = 0, val left: Int = 0, val bottom: Int = 0, val right: Int = 0) {
  companion object {
    @JvmField
    val EMPTY: UnscaledGaps = UnscaledGaps()
  }
}

/** Gaps above and below a UI DSL row. */
data class UnscaledGapsY(val top: Int = 0, val bottom: Int = 0)
