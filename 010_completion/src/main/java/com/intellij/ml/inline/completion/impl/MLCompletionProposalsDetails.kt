package com.intellij.ml.inline.completion.impl

import com.intellij.ml.inline.completion.impl.logs.mlApi.TokensInfo
import com.intellij.openapi.util.Key

/** Typed values that come with a proposal, each under its key; a value not given reads as null. */
class MLCompletionProposalsDetails {
  private val values = HashMap<Key<*>, Any>()

  @Suppress("UNCHECKED_CAST")
  operator fun <T : Any> get(key: Key<T>): T? = values[key] as T?

  operator fun <T : Any> set(key: Key<T>, value: T) {
    values[key] = value
  }

  companion object {
    /** The proposal's tokens with their probabilities and scores. */
    val TOKENS_INFO: Key<TokensInfo> = Key.create("ml.completion.tokens.info")

    /** The text before the caret that was rolled back and proposed again as the proposal's start. */
    val ROLLBACK_PREFIX: Key<String> = Key.create("ml.completion.rollback.prefix")
  }
}
