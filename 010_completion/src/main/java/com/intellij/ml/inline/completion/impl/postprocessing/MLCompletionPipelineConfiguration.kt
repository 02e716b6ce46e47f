package com.intellij.ml.inline.completion.impl.postprocessing

import com.intellij.ml.inline.completion.impl.postprocessing.filter.ProposalFilter

/** What a language adds to the post-processing of proposals. */
class MLCompletionPipelineConfiguration(val filters: List<ProposalFilter> = emptyList())
