// Stand-in for the host platform: Java token types.
package com.intellij.psi;

import com.intellij.psi.tree.IElementType;

public interface JavaTokenType {
  IElementType LPARENTH = new IElementType("LPARENTH");
  IElementType RPARENTH = new IElementType("RPARENTH");
  IElementType LBRACE = new IElementType("LBRACE");
  IElementType RBRACE = new IElementType("RBRACE");
  IElementType LBRACKET = new IElementType("LBRACKET");
  IElementType RBRACKET = new IElementType("RBRACKET");
}
