// Stand-in for the host platform: a lexer walks a text token by token.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;

public abstract class Lexer {
  /** Starts over on the whole text, at its first token. */
  public abstract void start(CharSequence text);

  /** The current token's type, or null past the last token. */
  public abstract IElementType getTokenType();

  public abstract int getTokenStart();

  public abstract int getTokenEnd();

  public abstract void advance();
}
