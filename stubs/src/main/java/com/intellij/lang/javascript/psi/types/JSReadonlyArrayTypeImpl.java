// Stand-in for the host platform: a read-only array type, readonly T[].
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;

public class JSReadonlyArrayTypeImpl extends JSArrayTypeImpl {
  public JSReadonlyArrayTypeImpl(JSType type, JSTypeSource source) {
    super(type, source);
  }

  @Override
  public JSType copyWithNewSource(JSTypeSource source) {
    return new JSReadonlyArrayTypeImpl(getType(), source);
  }

  @Override
  public void buildTypeTextImpl(TypeTextFormat format, JSTypeTextBuilder builder) {
    builder.append("readonly ");
    super.buildTypeTextImpl(format, builder);
  }
}
