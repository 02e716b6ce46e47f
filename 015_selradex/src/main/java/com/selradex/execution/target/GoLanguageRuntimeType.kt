package com.selradex.execution.target

import com.intellij.execution.target.LanguageRuntimeType

/** The Go runtime on an execution target; its settings are found by running the go tool there. */
class GoLanguageRuntimeType : LanguageRuntimeType<GoLanguageRuntimeConfiguration>(TYPE_ID) {
  override fun createDefaultConfig(): GoLanguageRuntimeConfiguration = GoLanguageRuntimeConfiguration()

  override fun createIntrospector(config: GoLanguageRuntimeConfiguration): Introspector<GoLanguageRuntimeConfiguration> =
    GoLanguageRuntimeIntrospector(config)

  companion object {
    const val TYPE_ID: String = "GoLanguageRuntime"
  }
}
