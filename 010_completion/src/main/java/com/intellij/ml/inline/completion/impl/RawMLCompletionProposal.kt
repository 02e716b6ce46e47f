package com.intellij.ml.inline.completion.impl

/** A proposal as the model gave it, before post-processing, with what the model told about it. */
class RawMLCompletionProposal(
  val suggestion: String,
  val details: MLCompletionProposalsDetails = MLCompletionProposalsDetails(),
)
