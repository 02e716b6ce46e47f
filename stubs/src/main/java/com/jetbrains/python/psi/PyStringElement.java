// Stand-in for the host platform: Python plug-in, one string literal token with its prefix and quotes.
package com.jetbrains.python.psi;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

public interface PyStringElement extends PsiElement {
  boolean isTripleQuoted();

  boolean isTerminated();

  /** The opening quote, one or three characters. */
  String getQuote();

  /** The range of the content between the quotes, relative to the element. */
  TextRange getContentRange();

  String getContent();
}
