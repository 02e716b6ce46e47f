// Stand-in for the host platform: the Go language service's PSI (a whole language service, kept out of the part).
package com.selradex.psi.impl.generics;

import com.selradex.psi.GoTypeParamDefinition;
import com.selradex.psi.GoTypeParameter;

/** A type parameter under another name, for its definition. */
public class RenamedTypeParameter implements GoTypeParameter {
  private final GoTypeParamDefinition myTypeParamDefinition;

  public RenamedTypeParameter(GoTypeParamDefinition typeParamDefinition) {
    myTypeParamDefinition = typeParamDefinition;
  }

  public GoTypeParamDefinition getTypeParamDefinition() {
    return myTypeParamDefinition;
  }
}
