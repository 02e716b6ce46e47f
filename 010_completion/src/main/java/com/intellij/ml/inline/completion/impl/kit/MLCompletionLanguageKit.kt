package com.intellij.ml.inline.completion.impl.kit

import com.intellij.ml.inline.completion.features.correctness.SuggestionEnricherBase
import com.intellij.ml.inline.completion.impl.postprocessing.MLCompletionPipelineConfigurator
import com.intellij.ml.inline.completion.impl.postprocessing.enclosure.MLCompletionLexerAdapter
import com.intellij.openapi.extensions.ExtensionPointName

/**
 * What inline completion uses of one language, each part null where the language has none. Kits are registered
 * in plugin.xml as `mlCompletionLanguageKit` extensions.
 */
abstract class MLCompletionLanguageKit {
  /** The id of the language, as in [com.intellij.ml.inline.completion.impl.MLCompletionParameters.languageId]. */
  abstract val languageId: String

  open val pipelineConfigurator: MLCompletionPipelineConfigurator?
    get() = null

  open val stringLiteralSupporter: MLCompletionStringLiteralSupporter?
    get() = null

  /** The checks and highlighting of a suggestion in the language. */
  open val suggestionEnricher: SuggestionEnricherBase?
    get() = null

  /** A fresh lexer for enclosure matching. */
  open fun createLexer(): MLCompletionLexerAdapter? = null

  companion object {
    val EP_NAME: ExtensionPointName<MLCompletionLanguageKit> = ExtensionPointName("com.intellij.mlCompletionLanguageKit")

    fun forLanguage(languageId: String): MLCompletionLanguageKit? = EP_NAME.extensionList.firstOrNull { it.languageId == languageId }
  }
}
