// Stand-in for the host platform: the type Array itself, with no element type.
package com.intellij.lang.javascript.psi.types.primitives;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.JSSpecialNamedTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSource;

public class JSPrimitiveArrayType extends JSSpecialNamedTypeImpl {
  public JSPrimitiveArrayType(JSTypeSource source) {
    super("Array", source);
  }

  @Override
  public JSType copyWithNewSource(JSTypeSource source) {
    return new JSPrimitiveArrayType(source);
  }
}
