// Stand-in for the host platform: the documentation of a target: HTML, or HTML that is computed later.
package com.intellij.platform.backend.documentation

sealed interface DocumentationResult {
  class Documentation internal constructor(val html: String) : DocumentationResult

  class AsyncDocumentation internal constructor(val supplier: suspend () -> Documentation?) : DocumentationResult

  companion object {
    @JvmStatic
    fun documentation(html: String): Documentation = Documentation(html)

    /** Documentation that the supplier computes when it is shown; null from it means there is none. */
    @JvmStatic
    fun asyncDocumentation(supplier: suspend () -> Documentation?): DocumentationResult = AsyncDocumentation(supplier)
  }
}
