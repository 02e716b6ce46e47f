// Stand-in for the host platform: where a link in documentation leads.
package com.intellij.platform.backend.documentation

sealed interface LinkResolveResult {
  class ResolvedTarget internal constructor(val target: DocumentationTarget) : LinkResolveResult

  companion object {
    @JvmStatic
    fun resolvedTarget(target: DocumentationTarget): LinkResolveResult = ResolvedTarget(target)
  }
}
