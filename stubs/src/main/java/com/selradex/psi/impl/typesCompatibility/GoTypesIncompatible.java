// Stand-in for the host platform: the Go language service's PSI (a whole language service, kept out of the part).
package com.selradex.psi.impl.typesCompatibility;

public final class GoTypesIncompatible extends GoTypesCompatibility {
  /** The method that is missing or does not match is given; the stand-in keeps no record of it. */
  public GoTypesIncompatible(String missingMethod) {
  }
}
