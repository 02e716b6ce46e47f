package com.intellij.ml.inline.completion.php

import com.intellij.ml.inline.completion.features.correctness.SuggestionEnricherBase
import com.intellij.ml.inline.completion.impl.kit.MLCompletionLanguageKit
import com.intellij.ml.inline.completion.php.correctness.PhpSuggestionEnricher

/** Inline completion's parts for PHP: the checks of a suggestion. */
class PhpMLCompletionLanguageKit : MLCompletionLanguageKit() {
  override val languageId: String = "PHP"

  override val suggestionEnricher: SuggestionEnricherBase by lazy { PhpSuggestionEnricher(this) }
}
