/*
 * Turns one completion proposal's token details into ML features for the proposal tier. Every
 * feature declaration lives in FEATURES, and descriptionDeclaration collects them by reflecting
 * over that object's properties, so a declaration added there is advertised with no further
 * wiring. describe reads TokensInfo from the proposal details and emits several kinds of features:
 * whole-suggestion features, per-token features for the leading tokens, and a prefix-matched ratio
 * for each token that begins inside the rollback prefix. It finishes with max/min/avg/stddev
 * aggregates over the token statistic arrays, plus the positions of the max and min.
 */
package com.intellij.ml.inline.completion.impl.logs.mlApi.description

import com.intellij.ml.inline.completion.impl.MLCompletionProposalsDetails
import com.intellij.ml.inline.completion.impl.logs.mlApi.TierMLCompletionProposal
import com.intellij.ml.inline.completion.impl.logs.mlApi.TokensInfo
import com.intellij.platform.ml.DescriptionPolicy
import com.intellij.platform.ml.TierDescriptor
import com.intellij.platform.ml.environment.Environment
import com.intellij.platform.ml.environment.get
import com.intellij.platform.ml.feature.Feature
import com.intellij.platform.ml.feature.FeatureDeclaration
import com.intellij.platform.ml.feature.FeatureFilter
import com.intellij.platform.ml.feature.FeatureValueType
import com.intellij.platform.ml.impl.FeatureDeclarationsExtractor
import kotlin.math.pow
import kotlin.math.sqrt
import kotlin.reflect.KClass
import kotlin.reflect.full.declaredMemberProperties
import kotlin.reflect.jvm.isAccessible

class ProposalTokensFeatures : TierDescriptor.Default(TierMLCompletionProposal) {
  /**
   * Classes of the suggestion's final character, as chosen by getLastCharClass.
   */
  enum class LastChar { LETTER, DIGIT, DOT, SPACE, OPENED_BRACKET, CLOSED_BRACKET, TERMINATION }
  object FEATURES {
    val numericRegex = "[0-9]".toRegex()
    val alphaRegex = "[a-zA-Z]".toRegex()
    /**
     * Newline plus two other code points, which getLastCharClass maps to TERMINATION.
     */
    val terminationChars = setOf('\n', '\u21E5', '\u21E4')
    val openedBrackets = setOf('[', '(', '{')
    val closedBrackets = setOf(']', ')', '}')
    /**
     * Splits on runs of anything other than ASCII letters and underscore, so digits also separate.
     * For example, "foo.bar(1)" splits into "foo", "bar" and "", which gives a count of 2
     * non-blank pieces.
     */
    val splitTokensRegex = "[^a-zA-Z_]+".toRegex()

    val PREFIX = FeatureDeclaration.int("prefix_length").nullable()
    val LINES_COUNT = FeatureDeclaration.int("lines_count").nullable()
    val TOKENS = FeatureDeclaration.int("tokens_count").nullable()
    val CODE_TOKENS = FeatureDeclaration.int("code_tokens_count").nullable()
    val LAST_CHAR = FeatureDeclaration("last_char", FeatureValueType.Enum(LastChar::class.java)).nullable()
    /**
     * Each token family is a list indexed by token position, so describe must only use indices
     * below the list size.
     */
    val TOKEN_PREFIX_MATCHED_RATIO = tokenFeatures("prefix_matched_ratio") { FeatureDeclaration.double(it) }
    val TOKEN_LENGTH = tokenFeatures("length") { FeatureDeclaration.int(it) }
    val TOKEN_PROBABILITY = tokenFeatures("probability") { FeatureDeclaration.double(it) }
    val TOKEN_NORMALIZED_PROBABILITY = tokenFeatures("normalized_probability") { FeatureDeclaration.double(it) }
    val TOKEN_SCORE = tokenFeatures("score") { FeatureDeclaration.double(it) }
    val TOKEN_NORMALIZED_SCORE = tokenFeatures("normalized_score") { FeatureDeclaration.double(it) }
    val TOKEN_ENTROPY = tokenFeatures("entropy") { FeatureDeclaration.double(it) }
    val TOKEN_HAS_SPACE = tokenFeatures("has_space") { FeatureDeclaration.boolean(it) }
    val TOKEN_HAS_DOT = tokenFeatures("has_dot") { FeatureDeclaration.boolean(it) }
    val TOKEN_HAS_LETTER = tokenFeatures("has_letter") { FeatureDeclaration.boolean(it) }
    val TOKEN_HAS_DIGIT = tokenFeatures("has_digit") { FeatureDeclaration.boolean(it) }

    val SUGGESTION_LENGTH = FeatureDeclaration.int("suggestion_length").nullable()

    /**
     * Twelve declarations keyed by (statistic, aggregation), named like "avg_entropy". The
     * statName passed to tokenStatsAggregation must be one of these three statistics, or getValue
     * throws.
     */
    val STATS = buildMap {
      for (stat in listOf("entropy", "probability", "normalized_probability")) {
        for (aggregation in listOf("max", "min", "avg", "stddev")) {
          this[stat to aggregation] = FeatureDeclaration.double("${aggregation}_$stat").nullable()
        }
      }
    }
    /**
     * Only max and min have positions, because an average or stddev has no single index.
     */
    val POSITIONS: Map<Pair<String, String>, FeatureDeclaration<Int>> = buildMap {
      for (stat in listOf("entropy", "probability", "normalized_probability")) {
        this[stat to "max"] = FeatureDeclaration.int("max_${stat}_position").nullable()
        this[stat to "min"] = FeatureDeclaration.int("min_${stat}_position").nullable()
      }
    }
    /**
     * Filled from the last element of the hypothesis score arrays, and stays null when an array is
     * absent or empty.
     */
    val RAW_SCORE = FeatureDeclaration.double("raw_score").nullable()
    val RAW_PREFIX_NORMALIZED_SCORE = FeatureDeclaration.double("raw_prefix_normalized_score").nullable()


    // One declaration per token index, from 0 to MAX_TOKENS inclusive, named after its family
    private fun <T> tokenFeatures(family: String, createFeatureDeclaration: (featureName: String) -> FeatureDeclaration<T>) = buildList {
      // Inclusive range, so each family holds MAX_TOKENS + 1 declarations.
      for (idx in 0..MAX_TOKENS) {
        add(createFeatureDeclaration("${family}_token_$idx").nullable())
      }
    }
  }
  override val descriptionPolicy: DescriptionPolicy = DescriptionPolicy(false, true)
  /**
   * Runs every extractor on every declared property of FEATURES. A property that no extractor
   * recognises contributes nothing. One that several extractors accept fails the require, which
   * happens while this descriptor is being constructed.
   */
  override val descriptionDeclaration: Set<FeatureDeclaration<*>> = listOf(
    FeatureDeclarationsExtractor.ofProperty,
    FeatureDeclarationsExtractor.ofIterable,
    FeatureDeclarationsExtractor.ofMapValues,
  ).let { extractors ->
    FEATURES::class.declaredMemberProperties.flatMap { property ->
      property.isAccessible = true
      // FEATURES is passed as the receiver because these are members of the object.
      val propertyValue = property.call(FEATURES)
      val propertyType = property.returnType.classifier
      // A classifier that is not a class, such as a type parameter, cannot be given to the
      // extractors, so the property is skipped.
      if (propertyType !is KClass<*>) {
        emptyList()
      }
      else {
        val extractedDeclarationsByExtractor = extractors.associateWith { it.extract(propertyType, propertyValue) }
        val workedExtractors = extractedDeclarationsByExtractor.entries.filter { it.value != null }
        if (workedExtractors.isEmpty()) {
          emptyList()
        }
        else {
          require(workedExtractors.size == 1) {
            "Ambiguous extraction of $property: $workedExtractors"
          }
          requireNotNull(workedExtractors.first().value)
        }
      }
    }
  }.toSet()



  /**
   * Returns an empty set when the proposal carries no TOKENS_INFO. Otherwise the set mixes
   * features that may hold null values with per-token features from which nulls were removed.
   */
  override suspend fun describe(environment: Environment, usefulFeaturesFilter: FeatureFilter): Set<Feature> {
    val proposal = environment[TierMLCompletionProposal]
    val description = mutableSetOf<Feature>()
    val tokensInfo = proposal.details[MLCompletionProposalsDetails.TOKENS_INFO] ?: return emptySet()

    // PREFIX stays null when there is no rollback prefix. Meanwhile, truncatedPrefix below falls
    // back to 0 in that case.
    description.addAll(listOf(
      FEATURES.PREFIX.with(proposal.details[MLCompletionProposalsDetails.ROLLBACK_PREFIX]?.length),
      FEATURES.TOKENS.with(tokensInfo.tokens.size),
      FEATURES.LINES_COUNT.with(proposal.suggestion.lines().size),
      FEATURES.CODE_TOKENS.with(proposal.suggestion.split(FEATURES.splitTokensRegex).count { it.isNotBlank() }),
      FEATURES.LAST_CHAR.with(getLastCharClass(tokensInfo)),
      FEATURES.RAW_SCORE.with(tokensInfo.hypothesesTokenScores?.lastOrNull()),
      FEATURES.RAW_PREFIX_NORMALIZED_SCORE.with(tokensInfo.hypothesesNormalizedTokenScores?.lastOrNull()),
    ))
    val tokens = tokensInfo.tokens
    val normalizedProbabilities = tokensInfo.normalizedProbabilities
    val tokenScores = tokensInfo.hypothesesTokenScores
    val normalizedTokenScores = tokensInfo.hypothesesNormalizedTokenScores
    val tokenEntropies = tokensInfo.tokenEntropies
    // Held as a Double so the ratio below uses floating-point division.
    val truncatedPrefix = (proposal.details[MLCompletionProposalsDetails.ROLLBACK_PREFIX]?.length ?: 0).toDouble()

    var curPosition = 0
    // Limits per-token features to the first MAX_TOKENS tokens. The aggregates further down still
    // cover every token.
    for (tokenIdx in tokens.indices.take(MAX_TOKENS)) {
      description.addAll(features(
        idx = tokenIdx,
        token = tokens[tokenIdx],
        probability = tokensInfo.probabilities[tokenIdx],
        normalizedProbability = normalizedProbabilities?.get(tokenIdx).takeIf { normalizedProbabilities != null },
        tokenScore = tokenScores?.get(tokenIdx).takeIf { tokenScores != null },
        normalizedTokenScore = normalizedTokenScores?.get(tokenIdx).takeIf { normalizedTokenScores != null },
        tokenEntropy = tokenEntropies?.get(tokenIdx).takeIf { tokenEntropies != null },
      ))

      // curPosition is the offset where this token starts. With prefix length 5 and tokens "ab",
      // "cdef", "g", the ratios are 5/2 capped to 1.0, then 3/4 = 0.75. "g" starts at 6 and gets
      // no ratio. An empty token divides by zero to Infinity, which the cap turns into 1.0.
      if (curPosition < truncatedPrefix) description.add(
        FEATURES.TOKEN_PREFIX_MATCHED_RATIO[tokenIdx].with(((truncatedPrefix - curPosition) / tokens[tokenIdx].length).coerceAtMost(1.0))
      )

      // Must run after the ratio, which needs the start offset of the current token.
      curPosition += tokens[tokenIdx].length
    }
    description.add(FEATURES.SUGGESTION_LENGTH.with(proposal.suggestion.length))
    // Entropy and normalized-probability aggregates appear only when their arrays exist.
    // Probability aggregates are always added.
    description.addAll(tokenEntropies?.let { tokenStatsAggregation(it, "entropy") } ?: emptySet())
    description.addAll(tokenStatsAggregation(tokensInfo.probabilities, "probability"))
    description.addAll(normalizedProbabilities?.let { tokenStatsAggregation(it, "normalized_probability") } ?: emptySet())

    return description
  }

  /**
   * Drops features whose value is null, so an absent optional array adds nothing for that token.
   * idx must be within every FEATURES token list.
   */
  private fun features(
    idx: Int,
    token: String,
    probability: Double,
    normalizedProbability: Double?,
    tokenScore: Double?,
    normalizedTokenScore: Double?,
    tokenEntropy: Double?,
  ) = listOf(
    FEATURES.TOKEN_LENGTH[idx].with(token.length),
    FEATURES.TOKEN_PROBABILITY[idx].with(probability),
    FEATURES.TOKEN_NORMALIZED_PROBABILITY[idx].with(normalizedProbability),
    FEATURES.TOKEN_SCORE[idx].with(tokenScore),
    FEATURES.TOKEN_NORMALIZED_SCORE[idx].with(normalizedTokenScore),
    FEATURES.TOKEN_ENTROPY[idx].with(tokenEntropy),
    FEATURES.TOKEN_HAS_SPACE[idx].with(token.contains(" ")),
    FEATURES.TOKEN_HAS_DOT[idx].with(token.contains(".")),
    FEATURES.TOKEN_HAS_LETTER[idx].with(token.contains(FEATURES.alphaRegex)),
    FEATURES.TOKEN_HAS_DIGIT[idx].with(token.contains(FEATURES.numericRegex)),
  ).filter { it.value != null }.toSet()

  /**
   * Works on the whole array. An empty array gives null for every value and position. On ties,
   * maxByOrNull and minByOrNull keep the first index, so [2, 7, 7] gives max position 1.
   */
  private fun tokenStatsAggregation(tokenStats: DoubleArray, statName: String): Set<Feature> {
    val set = mutableSetOf<Feature>()
    val maxValWithIndex = tokenStats.withIndex().maxByOrNull { it.value }
    val minValWithIndex = tokenStats.withIndex().minByOrNull { it.value }
    val avgVal = if (tokenStats.isNotEmpty()) tokenStats.sum() / tokenStats.size else null
    set.add(FEATURES.STATS.getValue(statName to "max").with(maxValWithIndex?.value))
    set.add(FEATURES.POSITIONS.getValue(statName to "max").with(maxValWithIndex?.index))
    set.add(FEATURES.STATS.getValue(statName to "min").with(minValWithIndex?.value))
    set.add(FEATURES.POSITIONS.getValue(statName to "min").with(minValWithIndex?.index))
    set.add(FEATURES.STATS.getValue(statName to "avg").with(avgVal))
    // Divides the sum of squared deviations by the count, not count - 1. For example, [1, 5] has
    // avg 3, squared deviations 4 + 4 = 8, variance 8 / 2 = 4 and stddev 2.
    set.add(FEATURES.STATS.getValue(statName to "stddev").with(avgVal?.let { average ->
      tokenStats.fold(0.0) { acc, x -> acc + (x - average).pow(2.0) }  // sum of squared deviations
    }?.let { sqrt(it / tokenStats.size) }))
    return set
  }

  /**
   * Looks at the last character of the last token. isLetter is checked first and accepts any
   * Unicode letter, unlike alphaRegex. Returns null for no tokens, an empty last token, or an
   * unlisted character such as ';'.
   */
  private fun getLastCharClass(tokensInfo: TokensInfo?): LastChar? {
    val lastChar = tokensInfo?.tokens?.lastOrNull()?.lastOrNull() ?: return null
    return when {
      lastChar.isLetter() -> LastChar.LETTER
      lastChar.isDigit() -> LastChar.DIGIT
      lastChar == '.' -> LastChar.DOT
      lastChar == ' ' -> LastChar.SPACE
      lastChar in FEATURES.openedBrackets -> LastChar.OPENED_BRACKET
      lastChar in FEATURES.closedBrackets -> LastChar.CLOSED_BRACKET
      lastChar in FEATURES.terminationChars -> LastChar.TERMINATION
      else -> null
    }
  }

  companion object {
    /**
     * Caps how many tokens describe reports individually, and sets the size of each token family
     * list.
     */
    private const val MAX_TOKENS = 10
  }
}
