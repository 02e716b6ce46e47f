package com.intellij.ml.inline.completion.kotlin.correctness

import com.intellij.ml.inline.completion.features.correctness.SuggestionEnricherBase
import com.intellij.ml.inline.completion.impl.kit.MLCompletionLanguageKit

/** Inline completion's parts for Kotlin: before-resolve highlighting of a suggestion. */
class KotlinMLCompletionLanguageKit : MLCompletionLanguageKit() {
  override val languageId: String = "kotlin"

  override val suggestionEnricher: SuggestionEnricherBase = SuggestionEnricherBase(listOf(KotlinHighlightingEnricher()))
}
