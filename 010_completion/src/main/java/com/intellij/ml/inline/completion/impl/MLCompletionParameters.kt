package com.intellij.ml.inline.completion.impl

/**
 * What a completion request knows about where it runs: the language's id (which picks the language kit) and the
 * text of the line up to the caret.
 */
class MLCompletionParameters(val languageId: String, val lastLine: String)
