package com.intellij.ml.inline.completion.features.correctness

import com.intellij.codeInspection.LocalQuickFix
import com.intellij.openapi.util.TextRange

/** How much a found error counts against a suggestion. */
enum class Severity { CRITICAL }

/** An error found in a suggestion, at a range relative to the suggestion's start, with a fix where one is known. */
data class CorrectnessError(
  val locationInSuggestion: TextRange,
  val severity: Severity,
  val message: String?,
  val fix: LocalQuickFix? = null,
)
