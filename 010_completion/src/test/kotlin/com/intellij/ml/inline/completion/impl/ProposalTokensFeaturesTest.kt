package com.intellij.ml.inline.completion.impl

import com.intellij.ml.inline.completion.impl.logs.mlApi.TierMLCompletionProposal
import com.intellij.ml.inline.completion.impl.logs.mlApi.TokensInfo
import com.intellij.ml.inline.completion.impl.logs.mlApi.description.ProposalTokensFeatures
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.platform.ml.Tier
import com.intellij.platform.ml.TierDescriptor
import com.intellij.platform.ml.environment.Environment
import com.intellij.platform.ml.feature.Feature
import com.intellij.platform.ml.feature.FeatureFilter
import host.HostApplication
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test

class ProposalTokensFeaturesTest {
  private val descriptor: TierDescriptor =
    ExtensionPointName<TierDescriptor>("com.intellij.mlTierDescriptor").extensionList.single { it is ProposalTokensFeatures }

  private fun describe(proposal: RawMLCompletionProposal): Set<Feature> = runBlocking {
    val environment = object : Environment {
      @Suppress("UNCHECKED_CAST")
      override fun <T : Any> getInstance(tier: Tier<T>): T = if (tier == TierMLCompletionProposal) proposal as T else error("no $tier")
    }
    descriptor.describe(environment, FeatureFilter { true })
  }

  private fun proposal(suggestion: String, tokensInfo: TokensInfo?, rollbackPrefix: String?) =
    RawMLCompletionProposal(suggestion).apply {
      tokensInfo?.let { details[MLCompletionProposalsDetails.TOKENS_INFO] = it }
      rollbackPrefix?.let { details[MLCompletionProposalsDetails.ROLLBACK_PREFIX] = it }
    }

  @Test
  fun `every declared feature has its own name and the description stays within the declaration`() {
    val declaration = descriptor.descriptionDeclaration
    // 5 proposal features, 11 per-token families of 11, the suggestion length, 12 stats, 6 positions, 2 scores
    assertEquals(147, declaration.size)
    assertEquals(declaration.size, declaration.map { it.name }.toSet().size)

    val tokensInfo = TokensInfo(
      tokens = listOf("ab", " c."),
      probabilities = doubleArrayOf(0.5, 0.1),
      tokenEntropies = doubleArrayOf(1.0, 5.0),
      hypothesesTokenScores = doubleArrayOf(-1.0, -2.0),
    )
    val features = describe(proposal("ab c.", tokensInfo, rollbackPrefix = "a"))
    assertTrue(features.all { it.declaration in declaration })
    val values = features.associate { it.declaration.name to it.value }
    assertEquals(features.size, values.size)

    assertEquals(0.5, values["probability_token_0"])
    assertEquals(0.1, values["probability_token_1"])
    assertEquals(-2.0, values["score_token_1"])
    assertEquals(3, values["length_token_1"])
    assertEquals(true, values["has_space_token_1"])
    assertEquals(false, values["has_digit_token_0"])
    // only token 0 starts inside the rolled-back prefix "a": (1 - 0) / 2
    assertEquals(0.5, values["prefix_matched_ratio_token_0"])
    assertFalse("prefix_matched_ratio_token_1" in values)
    assertEquals(ProposalTokensFeatures.LastChar.DOT, values["last_char"])
    assertEquals(-2.0, values["raw_score"])
    assertEquals(1, values["prefix_length"])
    assertEquals(2, values["code_tokens_count"])
    // the spread is the standard deviation: entropies 1 and 5 have mean 3, variance 4
    assertEquals(2.0, values["stddev_entropy"])
    assertEquals(3.0, values["avg_entropy"])
    assertEquals(1, values["max_entropy_position"])
    assertEquals(0.2, values["stddev_probability"] as Double, 1e-12)
  }

  @Test
  fun `a proposal without tokens info is described by nothing`() {
    assertEquals(emptySet<Feature>(), describe(proposal("x", tokensInfo = null, rollbackPrefix = "x")))
  }

  @Test
  fun `aggregates of an empty token list are null and tokens past the tenth get no per-token features`() {
    val empty = describe(proposal("", TokensInfo(emptyList(), doubleArrayOf()), rollbackPrefix = null))
      .associate { it.declaration.name to it.value }
    assertTrue("avg_probability" in empty && empty["avg_probability"] == null)

    val many = describe(proposal("a".repeat(12), TokensInfo(List(12) { "a" }, DoubleArray(12) { 0.5 }), rollbackPrefix = null))
      .map { it.declaration.name }
    assertTrue("probability_token_9" in many)
    assertFalse("probability_token_10" in many)
  }

  companion object {
    @JvmStatic
    @BeforeAll
    fun startHost() {
      HostApplication.start()
    }
  }
}
