package com.intellij.ml.inline.completion.python

import com.intellij.ml.inline.completion.impl.RawMLCompletionProposal
import com.intellij.ml.inline.completion.impl.postprocessing.filter.ProposalFilter

/** Rejects a proposal with a line of Python 2 only syntax, which Python 3 does not parse. */
class Python2Filter : ProposalFilter.Adapter("python 2") {
  override fun checkRaw(proposal: RawMLCompletionProposal): Boolean =
    proposal.suggestion.lines().none { line -> PYTHON2_ONLY.any { it.containsMatchIn(line) } }

  private companion object {
    val PYTHON2_ONLY = listOf(
      Regex("""^\s*(print|exec)\s+[^\s(=]"""),  // print and exec statements
      Regex("""^\s*except\s+[^:]+,\s*\w+\s*:"""),  // except E, e:
      Regex("`"),  // backquote repr
      Regex("<>"),  // the old not-equal
    )
  }
}
