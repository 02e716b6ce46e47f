// Stand-in for the host platform: the Go language service's PSI (a whole language service, kept out of the part).
package com.selradex.psi.impl;

import com.selradex.psi.GoExpression;
import com.selradex.psi.GoType;

public final class GoPsiUtil {
  /** The type an expression names when it is a type reference; the stand-in resolves no references, so null. */
  public static GoType getTypeIfTypeReference(GoExpression expression) {
    return null;
  }
}
