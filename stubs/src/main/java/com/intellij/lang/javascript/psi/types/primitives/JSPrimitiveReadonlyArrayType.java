// Stand-in for the host platform: the type ReadonlyArray itself, with no element type.
package com.intellij.lang.javascript.psi.types.primitives;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.JSSpecialNamedTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSource;

public class JSPrimitiveReadonlyArrayType extends JSSpecialNamedTypeImpl {
  public JSPrimitiveReadonlyArrayType(JSTypeSource source) {
    super("ReadonlyArray", source);
  }

  @Override
  public JSType copyWithNewSource(JSTypeSource source) {
    return new JSPrimitiveReadonlyArrayType(source);
  }
}
