package com.intellij.ml.inline.completion.python

import com.intellij.ml.inline.completion.impl.kit.MLCompletionLanguageKit
import com.intellij.ml.inline.completion.impl.kit.MLCompletionStringLiteralSupporter
import com.intellij.ml.inline.completion.impl.postprocessing.MLCompletionPipelineConfigurator
import com.intellij.ml.inline.completion.impl.postprocessing.enclosure.MLCompletionEnclosuresDefinition
import com.intellij.ml.inline.completion.impl.postprocessing.enclosure.MLCompletionLexerAdapter

/** Inline completion's parts for Python: post-processing, string literals and the lexer for enclosures. */
class PythonMLCompletionLanguageKit : MLCompletionLanguageKit() {
  override val languageId: String = "Python"

  override val pipelineConfigurator: MLCompletionPipelineConfigurator
    get() = PythonPipelineConfigurator

  override val stringLiteralSupporter: MLCompletionStringLiteralSupporter = PythonStringLiteralSupporter()

  override fun createLexer(): MLCompletionLexerAdapter = PythonMLCompletionLexer(ENCLOSURES)

  private companion object {
    val ENCLOSURES = MLCompletionEnclosuresDefinition(mapOf('(' to ')', '[' to ']', '{' to '}'), setOf('\'', '"'))
  }
}
