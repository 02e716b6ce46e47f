package com.intellij.ml.inline.completion.features.correctness

import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.openapi.util.TextRange

/** A range of the file with the suggestion that is shown in a special way. */
sealed class SpecialRange {
  abstract val absoluteLocation: TextRange
}

/** A range drawn with the attributes (none known: null). */
data class HighlightedRange(override val absoluteLocation: TextRange, val attributes: TextAttributes?) : SpecialRange()
