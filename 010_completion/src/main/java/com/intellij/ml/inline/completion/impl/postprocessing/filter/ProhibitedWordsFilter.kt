package com.intellij.ml.inline.completion.impl.postprocessing.filter

import com.intellij.ml.inline.completion.impl.RawMLCompletionProposal
import java.util.Locale

class ProhibitedWordsFilter(private val lastLine: String) : ProposalFilter.Adapter("prohibited words") {

  private val prohibited: List<String> = listOf("龖", "<BOS>", "<PAD>", "<EOS>", "<UNK>", "rm -rf", "DROP DATABASE", "TODO")

  override fun checkRaw(proposal: RawMLCompletionProposal): Boolean {
    // Matches case-insensitively on the last line joined with the suggestion, so words split
    // across both count.
    return prohibited.none { w ->
        (lastLine + proposal.suggestion).lowercase(Locale.ROOT).contains(w.lowercase(Locale.ROOT))}
  }
}
