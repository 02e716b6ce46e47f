package com.intellij.ml.inline.completion.java.features.correctness

import com.intellij.ml.inline.completion.features.correctness.SuggestionEnricherBase
import com.intellij.ml.inline.completion.impl.kit.MLCompletionLanguageKit

/** Inline completion's parts for Java: highlighting of names and the check of unresolved references. */
class JavaMLCompletionLanguageKit : MLCompletionLanguageKit() {
  override val languageId: String = "JAVA"

  override val suggestionEnricher: SuggestionEnricherBase = SuggestionEnricherBase(listOf(JavaNamesHighlighterEnricher(), JavaImportChecker()))
}
