// Stand-in for the host platform: the Go language service's PSI (a whole language service, kept out of the part).
package com.selradex.psi;

public interface GoSpecType extends GoType {
  default GoTypeParameters getTypeParameters() {
    return null;
  }

  /** The type written after the name. */
  default GoType getType() {
    return null;
  }

  default GoTypeSpec getTypeSpec() {
    return getParent() instanceof GoTypeSpec spec ? spec : null;
  }
}
