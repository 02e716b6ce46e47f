// Stand-in for the host platform: the Go language service's PSI (a whole language service, kept out of the part).
package com.selradex.psi;

import java.util.List;

public interface GoTypeParameters extends GoCompositeElement {
  default List<GoTypeParameterDeclaration> getTypeParameterDeclarationList() {
    return List.of();
  }
}
