// Stand-in for the host platform: the Go language service's PSI (a whole language service, kept out of the part).
package com.selradex.psi;

import com.intellij.psi.ResolveState;

public interface GoTypeOwner extends GoCompositeElement {
  default GoType getGoType(ResolveState context) {
    return null;
  }
}
