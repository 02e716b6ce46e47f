// Stand-in for the host platform: the Go language service's PSI (a whole language service, kept out of the part).
package com.selradex.psi.impl.typesCompatibility;

public final class GoTypesCompatible extends GoTypesCompatibility {
  public static final GoTypesCompatible INSTANCE = new GoTypesCompatible();

  private GoTypesCompatible() {
  }
}
