// Stand-in for the host platform: how a UI DSL cell is aligned in its space.
package com.intellij.ui.dsl.builder

interface Align {
  companion object {
    val FILL: Align = object : Align {}
  }
}

enum class AlignX : Align { LEFT, CENTER, RIGHT, FILL }

enum class AlignY : Align { TOP, CENTER, BOTTOM, FILL }
