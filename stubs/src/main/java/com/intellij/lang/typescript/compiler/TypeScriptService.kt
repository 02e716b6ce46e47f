// Stand-in for the host platform: the TypeScript language service. The whole service would outgrow its callers, so this
// one only answers inlay hints, worked out from the file's text: the type of a variable set to a literal.
package com.intellij.lang.typescript.compiler

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Future

interface TypeScriptService {
  /** The hints whose position lies in the range; null when the service has nothing to say about the file. */
  fun getInlayHints(file: PsiFile, range: TextRange, preferences: InlayHintsPreferences): Future<List<InlayHint>?>?

  /** Which kinds of hints to give. */
  class InlayHintsPreferences(val variableTypes: Boolean)

  /** [text] to show at offset [position]. */
  class InlayHint(val position: Int, val text: String)

  companion object {
    private val SCRIPT_EXTENSIONS = setOf("ts", "tsx", "mts", "cts", "js", "jsx", "mjs", "cjs")

    /** The service that serves the file: one for script files, none for others. */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun getForFile(project: Project, file: VirtualFile): TypeScriptService? =
      if (file.extension?.lowercase() in SCRIPT_EXTENSIONS) LiteralTypes else null
  }

  private object LiteralTypes : TypeScriptService {
    /** `const|let|var name = literal` with no type written after the name. */
    private val DECLARATION = Regex("""\b(?:const|let|var)\s+([A-Za-z_$][\w$]*)\s*=\s*(?:(-?\d+(?:\.\d+)?)|("[^"\n]*"|'[^'\n]*')|(true|false)\b)""")

    override fun getInlayHints(file: PsiFile, range: TextRange, preferences: InlayHintsPreferences): Future<List<InlayHint>?>? {
      val text = file.text ?: return null
      if (!preferences.variableTypes) return CompletableFuture.completedFuture(emptyList())
      val hints = DECLARATION.findAll(text).mapNotNull { match ->
        val name = match.groups[1]!!
        val position = name.range.last + 1
        val type = when {
          match.groups[2] != null -> "number"
          match.groups[3] != null -> "string"
          else -> "boolean"
        }
        InlayHint(position, ": $type").takeIf { position >= range.startOffset && position <= range.endOffset }
      }
      return CompletableFuture.completedFuture(hints.toList())
    }
  }
}
