// Stand-in for the host platform: whether a type names instances or the static side of a class.
package com.intellij.lang.javascript.psi.types;

public enum JSTypeContext {
  INSTANCE
}
