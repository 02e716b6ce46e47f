package com.intellij.ml.inline.completion.impl.postprocessing.enclosure

/** The characters that open and close enclosures in a language: brackets (each open one with its close one) and string quotes. */
class MLCompletionEnclosuresDefinition(private val brackets: Map<Char, Char>, private val stringMarkers: Set<Char>) {
  fun isStringMarker(c: Char): Boolean = c in stringMarkers

  fun isOpenBracket(c: Char): Boolean = c in brackets.keys

  fun isCloseBracket(c: Char): Boolean = c in brackets.values
}
