/*
 * Rejects a raw proposal when any prohibited word, compared case-insensitively, appears inside the
 * suggestion or straddles the join between the last line and the suggestion.
 */
package com.intellij.ml.inline.completion.impl.postprocessing.filter

import com.intellij.ml.inline.completion.impl.RawMLCompletionProposal
import java.util.Locale

class ProhibitedWordsFilter(private val lastLine: String) : ProposalFilter.Adapter("prohibited words") {

  private val prohibited: List<String> = listOf("龖", "<BOS>", "<PAD>", "<EOS>", "<UNK>", "rm -rf", "DROP DATABASE", "TODO")

  override fun checkRaw(proposal: RawMLCompletionProposal): Boolean {
    val text = (lastLine + proposal.suggestion).lowercase(Locale.ROOT)
    val start = lastLine.lowercase(Locale.ROOT).length
    return prohibited.none { word ->
        val lowercaseWord = word.lowercase(Locale.ROOT)
        // Starting the search length-1 characters before the join skips matches lying wholly
        // inside lastLine: with lastLine "rm -r" and suggestion "f", the search for "rm -rf"
        // starts at 0 and finds it.
        text.indexOf(lowercaseWord, maxOf(0, start - lowercaseWord.length + 1)) >= 0 }
  }
}
