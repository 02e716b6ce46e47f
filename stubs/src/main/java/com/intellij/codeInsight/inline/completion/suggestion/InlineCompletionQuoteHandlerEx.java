// Stand-in for the host platform: finds the quotes that open or close the string token under an inline suggestion.
package com.intellij.codeInsight.inline.completion.suggestion;

import com.intellij.codeInsight.editorActions.QuoteHandler;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.openapi.util.TextRange;

public interface InlineCompletionQuoteHandlerEx {
  /** The range from the offset to the end of the opening quote of the iterator's token, or null. */
  TextRange getOpeningQuoteRange(String documentText, HighlighterIterator iterator, int offset, QuoteHandler quoteHandler);

  /** The range of the closing quote of the iterator's token that starts at the offset, or null. */
  TextRange getClosingQuoteRange(String documentText, HighlighterIterator iterator, int offset, QuoteHandler quoteHandler);
}
