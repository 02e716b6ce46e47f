// Stand-in for the host platform: PHP plug-in, PHP token types.
package com.jetbrains.php.lang.lexer;

import com.intellij.psi.tree.IElementType;

public interface PhpTokenTypes {
  IElementType chLDOUBLE_QUOTE = new IElementType("chLDOUBLE_QUOTE");
  IElementType chRDOUBLE_QUOTE = new IElementType("chRDOUBLE_QUOTE");
  IElementType chLSINGLE_QUOTE = new IElementType("chLSINGLE_QUOTE");
  IElementType chRSINGLE_QUOTE = new IElementType("chRSINGLE_QUOTE");
  IElementType chLBACKTRICK = new IElementType("chLBACKTRICK");
  IElementType chRBACKTRICK = new IElementType("chRBACKTRICK");
  IElementType HEREDOC_START = new IElementType("HEREDOC_START");
  IElementType HEREDOC_END = new IElementType("HEREDOC_END");
}
