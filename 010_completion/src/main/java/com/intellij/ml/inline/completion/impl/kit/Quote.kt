package com.intellij.ml.inline.completion.impl.kit

/** The quote that opens (and so closes) a string literal, one or more characters. */
data class Quote(val text: String)
