// Stand-in for the host platform: a kind of language runtime on an execution target, and how to find it there.
package com.intellij.execution.target

import com.intellij.execution.process.ProcessOutput
import com.intellij.openapi.extensions.ExtensionPointName
import java.util.concurrent.CompletableFuture

/** The settings of a language runtime on a target. */
abstract class LanguageRuntimeConfiguration(val typeId: String)

abstract class LanguageRuntimeType<C : LanguageRuntimeConfiguration>(val id: String) {
  abstract fun createDefaultConfig(): C

  /** What fills in a configuration by looking at the target, or null when nothing can be found out. */
  abstract fun createIntrospector(config: C): Introspector<C>?

  /** A target that can run commands. */
  interface Introspectable {
    /** Runs the command on the target; its output, or null when it could not run. */
    fun promiseExecuteScript(script: List<String>): CompletableFuture<ProcessOutput?>
  }

  interface Introspector<C : LanguageRuntimeConfiguration> {
    fun introspect(subject: Introspectable): CompletableFuture<C>
  }

  companion object {
    @JvmField
    val EXTENSION_NAME: ExtensionPointName<LanguageRuntimeType<*>> = ExtensionPointName("com.intellij.executionTargetLanguageRuntimeType")
  }
}
