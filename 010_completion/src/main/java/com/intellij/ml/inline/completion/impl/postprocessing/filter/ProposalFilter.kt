package com.intellij.ml.inline.completion.impl.postprocessing.filter

import com.intellij.ml.inline.completion.impl.RawMLCompletionProposal

/** Decides whether a proposal may be shown. */
interface ProposalFilter {
  val name: String

  /** Whether the raw proposal passes. */
  fun checkRaw(proposal: RawMLCompletionProposal): Boolean

  /** A filter that passes every proposal unless a subclass says otherwise. */
  abstract class Adapter(override val name: String) : ProposalFilter {
    override fun checkRaw(proposal: RawMLCompletionProposal): Boolean = true
  }
}
