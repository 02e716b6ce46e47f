package com.intellij.ml.inline.completion.impl.logs.mlApi

/**
 * The tokens a proposal is made of, with one value per token in each array: the token's probability, optionally
 * its normalized probability, its entropy and its hypothesis scores (raw and prefix-normalized).
 */
class TokensInfo(
  val tokens: List<String>,
  val probabilities: DoubleArray,
  val normalizedProbabilities: DoubleArray? = null,
  val tokenEntropies: DoubleArray? = null,
  val hypothesesTokenScores: DoubleArray? = null,
  val hypothesesNormalizedTokenScores: DoubleArray? = null,
)
