// Stand-in for the host platform: the Go language service's PSI (a whole language service, kept out of the part).
package com.selradex.psi.impl.typesCompatibility;

public final class GoTypesIncompatible extends GoTypesCompatibility {
  private final String myMissingMethod;

  public GoTypesIncompatible(String missingMethod) {
    myMissingMethod = missingMethod;
  }

  /** The method that is missing or does not match. */
  public String getMissingMethod() {
    return myMissingMethod;
  }
}
