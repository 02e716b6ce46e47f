// Stand-in for the host platform: Python plug-in, Python token types.
package com.jetbrains.python;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

public interface PyTokenTypes {
  IElementType SPACE = new IElementType("SPACE");
  IElementType END_OF_LINE_COMMENT = new IElementType("END_OF_LINE_COMMENT");
  IElementType IDENTIFIER = new IElementType("IDENTIFIER");
  IElementType INTEGER_LITERAL = new IElementType("INTEGER_LITERAL");
  /** An operator character; the small lexer does not tell them apart. */
  IElementType OPERATOR = new IElementType("OPERATOR");
  IElementType SINGLE_QUOTED_STRING = new IElementType("SINGLE_QUOTED_STRING");
  IElementType SINGLE_QUOTED_UNICODE = new IElementType("SINGLE_QUOTED_UNICODE");
  IElementType TRIPLE_QUOTED_STRING = new IElementType("TRIPLE_QUOTED_STRING");
  IElementType TRIPLE_QUOTED_UNICODE = new IElementType("TRIPLE_QUOTED_UNICODE");
  IElementType FSTRING_START = new IElementType("FSTRING_START");
  IElementType FSTRING_TEXT = new IElementType("FSTRING_TEXT");
  IElementType FSTRING_END = new IElementType("FSTRING_END");
  IElementType FSTRING_FRAGMENT_START = new IElementType("FSTRING_FRAGMENT_START");
  IElementType FSTRING_FRAGMENT_END = new IElementType("FSTRING_FRAGMENT_END");
  IElementType LPAR = new IElementType("LPAR");
  IElementType RPAR = new IElementType("RPAR");
  IElementType LBRACKET = new IElementType("LBRACKET");
  IElementType RBRACKET = new IElementType("RBRACKET");
  IElementType LBRACE = new IElementType("LBRACE");
  IElementType RBRACE = new IElementType("RBRACE");
  IElementType COLON = new IElementType("COLON");
  IElementType RARROW = new IElementType("RARROW");
  IElementType DOT = new IElementType("DOT");
  IElementType COMMA = new IElementType("COMMA");
  IElementType SEMICOLON = new IElementType("SEMICOLON");

  TokenSet ALL_BRACES = TokenSet.create(LPAR, RPAR, LBRACKET, RBRACKET, LBRACE, RBRACE);
}
