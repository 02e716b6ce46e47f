// Stand-in for the host platform: the Go language service's PSI (a whole language service, kept out of the part).
package com.selradex.psi;

import java.util.List;

public interface GoParameterDeclaration extends GoCompositeElement {
  default GoType getType() {
    return null;
  }

  default List<GoParamDefinition> getParamDefinitionList() {
    return List.of();
  }
}
