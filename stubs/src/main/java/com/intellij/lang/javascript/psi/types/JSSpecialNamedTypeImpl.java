// Stand-in for the host platform: a named type that the type system knows itself (here Array and ReadonlyArray).
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.primitives.JSPrimitiveArrayType;
import com.intellij.lang.javascript.psi.types.primitives.JSPrimitiveReadonlyArrayType;

public abstract class JSSpecialNamedTypeImpl extends JSNamedTypeImpl {
  protected JSSpecialNamedTypeImpl(String name, JSTypeSource source) {
    super(name, source);
  }

  /** The special type of the name, or null when the name is not special; the last argument is not read by the stand-in. */
  public static JSType getSpecialType(String name, JSTypeSource source, JSTypeContext context, boolean strict) {
    if (context != JSTypeContext.INSTANCE) return null;
    return switch (name) {
      case "Array" -> new JSPrimitiveArrayType(source);
      case "ReadonlyArray" -> new JSPrimitiveReadonlyArrayType(source);
      default -> null;
    };
  }
}
