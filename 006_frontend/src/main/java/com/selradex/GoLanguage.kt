package com.selradex

import com.intellij.lang.Language

/** The Go language, one instance for the frontend's checks of the context's language. */
class GoLanguage private constructor() : Language("go") {
  companion object {
    @JvmField
    val INSTANCE: GoLanguage = GoLanguage()
  }
}
