// Stand-in for the host platform: where an inlay hint sits.
package com.intellij.codeInsight.hints.declarative

sealed interface InlayPosition

/** Between two characters at [offset], moving with the text before it when [relatedToPrevious], else with the text after. */
data class InlineInlayPosition(val offset: Int, val relatedToPrevious: Boolean) : InlayPosition
