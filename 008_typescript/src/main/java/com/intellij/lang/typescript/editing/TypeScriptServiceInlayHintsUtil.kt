@file:JvmName("TypeScriptServiceInlayHintsUtil")
package com.intellij.lang.typescript.editing

import com.intellij.codeInsight.hints.InlayHintsUtils
import com.intellij.codeInsight.hints.declarative.InlineInlayPosition
import com.intellij.lang.typescript.compiler.TypeScriptService
import com.intellij.openapi.editor.Document
import com.intellij.openapi.util.registry.Registry

/** The kinds of hints asked of the TypeScript service, from the registry. */
internal fun getInlayHintsPreferences(): TypeScriptService.InlayHintsPreferences =
  TypeScriptService.InlayHintsPreferences(variableTypes = Registry.`is`("typescript.service.inlayHints.variableTypes"))

/**
 * An inline position at [offset] that leans the way the language's hints extend, except where the line gives nothing
 * to lean on: at a line start the hint leans to the text after it, at a line end to the text before it.
 */
internal fun offsetToInlineInsertPos(document: Document, offset: Int, direction: InlayHintsUtils.OffsetExtendDirection): InlineInlayPosition {
  val text = document.charsSequence
  val atLineStart = offset == 0 || text[offset - 1] == '\n'
  val atLineEnd = offset == text.length || text[offset] == '\n'
  val relatedToPrevious = when {
    atLineStart -> false
    atLineEnd -> true
    else -> direction == InlayHintsUtils.OffsetExtendDirection.LEFT
  }
  return InlineInlayPosition(offset, relatedToPrevious)
}
