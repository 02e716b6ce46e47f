package com.intellij.ml.inline.completion.impl.postprocessing

import com.intellij.ml.inline.completion.impl.MLCompletionParameters
import com.intellij.ml.inline.completion.impl.RawMLCompletionProposal
import com.intellij.ml.inline.completion.impl.kit.MLCompletionLanguageKit
import com.intellij.ml.inline.completion.impl.postprocessing.filter.ProhibitedWordsFilter
import com.intellij.ml.inline.completion.impl.postprocessing.filter.ProposalFilter

/** Post-processing of the raw proposals of a request. */
object MLCompletionPipeline {
  /** The filters every language gets, then those that the kit of the request's language adds. */
  fun filters(parameters: MLCompletionParameters): List<ProposalFilter> {
    val configurator = MLCompletionLanguageKit.forLanguage(parameters.languageId)?.pipelineConfigurator
    return listOf(ProhibitedWordsFilter(parameters.lastLine)) + (configurator?.configure(parameters)?.filters ?: emptyList())
  }

  /** The proposals that pass every filter, in their order. */
  fun filterRaw(parameters: MLCompletionParameters, proposals: List<RawMLCompletionProposal>): List<RawMLCompletionProposal> {
    val filters = filters(parameters)
    return proposals.filter { proposal -> filters.all { it.checkRaw(proposal) } }
  }
}
