// Stand-in for the host platform: Python plug-in, the kinds of Python lexer.
package com.jetbrains.python.lexer;

public enum PythonLexerKind {
  CONSOLE
}
