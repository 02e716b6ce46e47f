// Stand-in for the host platform: how an inlay hint is drawn; the stand-in knows only the default look.
package com.intellij.codeInsight.hints.declarative

class HintFormat private constructor() {
  companion object {
    val default: HintFormat = HintFormat()
  }
}
