// Stand-in for the host platform: a TypeScript mapped type, {[K in Keys]: V}.
package com.intellij.lang.javascript.psi.types;

public abstract class TypeScriptMappedJSTypeImpl extends JSTypeBaseImpl {
  protected TypeScriptMappedJSTypeImpl(JSTypeSource source) {
    super(source);
  }
}
